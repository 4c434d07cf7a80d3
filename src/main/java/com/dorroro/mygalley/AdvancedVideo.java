/*
 * Queries the device's video media store and groups the videos that pass a filter into folder
 * buckets. Each row is checked against Potolistdao, looked up by path, and against the Paramterdao
 * "admin" value. Which rows pass depends on showtype. Passing rows become Images entities and are
 * grouped in a Hashtable keyed by StringUtils.getBucketPath. The static bucketList, bucket and
 * poinst are shared state that getlistbucket reads and updates.
 */
package com.dorroro.mygalley;

import android.app.ListActivity;
import android.content.Context;
import android.database.Cursor;
import android.provider.BaseColumns;
import android.provider.MediaStore;

import com.dorroro.mygalley.model.Bucket;
import com.dorroro.mygalley.model.Images;
import com.dorroro.mygalley.ui.Paramterdao;
import com.dorroro.mygalley.ui.Potolistdao;
import com.dorroro.mygalley.util.StringUtils;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class AdvancedVideo extends ListActivity {

	/**
	 * Static, so every call to loadAllBucketList replaces the cursor held here.
	 */
	private static Cursor cursor;

	// 相册文件夹列表
	public static List<Bucket> bucketList = new ArrayList<Bucket>();

	public static Bucket bucket = new Bucket();
	
	public static int poinst = 0;

    /**
     * point must lie in 0..bucketList.size()-1, or List.get throws IndexOutOfBoundsException; as
     * side effects it stores the chosen bucket and its index in the statics.
     */
    public static Bucket getlistbucket(int point) {
    	bucket = bucketList.get(point);
    	poinst = point;
        return bucket;
    }
	

	/**
	 * Returns an empty list when the query has no rows; otherwise it returns one Bucket per
	 * distinct bucket path among the rows that pass the filter.
	 */
	public static List<Bucket> loadAllBucketList(Context context,int showtype) {
		String[] projections = { MediaStore.Images.Media.DATA,
				BaseColumns._ID, MediaStore.Video.VideoColumns.TITLE,
				MediaStore.Images.Media.MIME_TYPE,
				MediaStore.Images.Media.DISPLAY_NAME,
				MediaStore.Video.VideoColumns.BUCKET_DISPLAY_NAME, };

		// 缩略图查询的列
		String thumPro[] = { MediaStore.Video.Thumbnails.DATA,
				MediaStore.Video.Thumbnails.VIDEO_ID };

		// 定义列表容器，最后生成的实体类数据类型
		List<Images> imageList = new ArrayList<Images>();

		
		cursor = context.getContentResolver().query(
				MediaStore.Video.Media.EXTERNAL_CONTENT_URI, projections, null,
				null, null);
		List<Bucket> tempBucketList = new ArrayList<Bucket>();
		if (cursor.moveToFirst()) {
			// 保存图片的初始化
			Images image = null;

			do {
				// 获取名字：MediaStore.Images.Media.DISPLAY_NAME字段标示图片的名字
				int name = cursor
						.getColumnIndex(MediaStore.Images.Media.DISPLAY_NAME);

				// 获取图片的路径：MediaStore.Images.Media.DATA字段存储有图片的绝对路径
				String path = cursor.getString(cursor
						.getColumnIndexOrThrow(MediaStore.Images.Media.DATA));

				cursor.getString(cursor
						.getColumnIndexOrThrow(MediaStore.Images.Media.MIME_TYPE));

				// 获取图片所在文件夹的路径：MediaStore.Images.Media.BUCKET_DISPLAY_NAME字段为文件夹名称
				String file_path = cursor
						.getString(cursor
								.getColumnIndexOrThrow(MediaStore.Video.Media.BUCKET_DISPLAY_NAME));

				// 获取图片的名字
				String name_image = cursor.getString(name);
				
				// A non-empty strnewname means the path has a Potolistdao record; both DAOs are
				// created anew for each row.
				Potolistdao podao = new Potolistdao(context);
				String strnewname = podao.findbyname(path);
				Paramterdao pdao = new Paramterdao(context);
				String stremp = pdao.findbyname("admin");
				// With showtype 0, a row that has a record is dropped only when admin is "0". With
				// any other showtype, a row is kept only if it has a record and admin is not "0".
				// Example: a row with no record and admin "1" is kept in mode 0 and dropped
				// otherwise. A continue inside the do-while still reaches moveToNext, so the loop
				// advances.
				if(showtype == 0)
				{
					if(strnewname.length()>0)
					{
						if(stremp.equals("0"))
						continue;
					}
				}
				else
				{
					if(strnewname.length()==0 || stremp.equals("0"))
						continue;
				}
			
				
				// The row's _ID is the value matched against video_id in the thumbnail table.
				int id = cursor.getInt(cursor
						.getColumnIndexOrThrow(MediaStore.Images.Media._ID));
				Cursor thumbCursor = context.getContentResolver()
						.query(MediaStore.Video.Thumbnails.EXTERNAL_CONTENT_URI,
								thumPro,
								"video_id=?",
								new String[] { id + "" }, null);
				if (thumbCursor.moveToFirst()) {
					cursor.getString(cursor
							.getColumnIndexOrThrow(MediaStore.Video.Thumbnails.DATA));
				}
				// Closed on every iteration, whether or not a thumbnail row was found.
				thumbCursor.close();

				// 创建实体类，并把获取的值存入实体类中
				image = new Images();
				image.set_data(path);
				image.set_display_name(name_image);
				image.setBucket_display_name(file_path);
				// 如果该实体类中的值不为空,并保证地址是可靠的
				if (!StringUtils.isNull(image.get_data())) {
					// 则将其加入到实体列表中
					imageList.add(image);
				}

			} while (cursor.moveToNext());
			// The main cursor is closed before grouping, because everything needed is already
			// copied into imageList.
			cursor.close();

			// 定义HashTable
			Hashtable bucketSet = new Hashtable();
			// 遍历存有图片实体类的列表
			for (int i = 0; i < imageList.size(); i++) {
				// 获取第i个图片实体数据,其中数据包括：名称、路径、文件夹名称
				Images tempImage = imageList.get(i);
				// Images sharing a bucket path share one Bucket; the first image seen supplies its
				// name and path. Example: two videos in one folder give one Bucket holding 2
				// images.
				Bucket tempBucke = (Bucket)bucketSet.get(StringUtils.getBucketPath(tempImage
								.get_data(), tempImage.get_display_name()));
				// 如果该文件夹已存在，则将当前图片加入到给文件夹列表中
				if (tempBucke != null) {
					tempBucke.addImages(tempImage);
				}
				// 如果该文件夹不存在，则新建该文件夹，并加入到文件夹列表中
				else {
					// 实例化文件夹
					tempBucke = new Bucket();
					// 设置名字
					tempBucke.setName(tempImage.getBucket_display_name());
					// 设置路径
					tempBucke.setPath(StringUtils.getBucketPath(tempImage
							.get_data(), tempImage.get_display_name()));
					// 加入图片
					tempBucke.addImages(tempImage);
					// 将它存入到HashTable中
					bucketSet.put(StringUtils.getBucketPath(tempImage
							.get_data(), tempImage.get_display_name()), 
							tempBucke);
				}
			}

			// Hashtable iteration order is unspecified, so the returned list need not follow the
			// query's row order.
			for (Iterator iter = bucketSet.entrySet().iterator(); iter
					.hasNext();) {
				Map.Entry entry = (Map.Entry) iter.next();
				tempBucketList.add((Bucket) entry.getValue());
			}

			return tempBucketList;
		}
 		// Reached only when the query returned no rows; the cursor is still closed.
 		cursor.close();
 		return tempBucketList;
	}

}
