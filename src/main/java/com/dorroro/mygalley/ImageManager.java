/*
 * Builds the app's shared list of image folders from the device's external MediaStore images and
 * keeps it, with the current selection, in static fields. Both loaders query images above a size
 * threshold chosen from a Paytypedao lookup, newest-modified first. They keep rows whose file
 * exists and that pass a lock filter, then group the images by folder path in first-seen order and
 * replace bucketList. getlistbucket records the chosen index in poinst, so reloadAllBucketList can
 * re-point bucket at the same position after rebuilding. getFileSizes returns a file's byte count,
 * or creates the file when it is missing.
 */
package com.dorroro.mygalley;

import android.content.Context;
import android.database.Cursor;
import android.provider.MediaStore;
import android.provider.MediaStore.Images.Media;
import android.util.Log;

import com.dorroro.mygalley.model.Bucket;
import com.dorroro.mygalley.model.Images;
import com.dorroro.mygalley.ui.Paramterdao;
import com.dorroro.mygalley.ui.Paytypedao;
import com.dorroro.mygalley.ui.Potolistdao;
import com.dorroro.mygalley.util.StringUtils;

import java.io.File;
import java.io.FileInputStream;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;

public class ImageManager {
	
	/**
	 * Replaced wholesale by loadAllBucketList, and refilled in place by reloadAllBucketList;
	 * getlistbucket indexes into it.
	 */
	public static List<Bucket> bucketList= new ArrayList<Bucket>();//列表
	
	public static Bucket bucket = new Bucket();//遍历用
	
	/**
	 * Index of the bucket last chosen through getlistbucket; reloadAllBucketList reselects by this
	 * index, not by folder path.
	 */
	public static int poinst = 0;
	/**
	 * When 1, reloadAllBucketList includes locked images too; loadAllBucketList does not read this
	 * field.
	 */
	public static int admin = 0;
	
	public static int getAdmin() {
		return admin;
	}

	public static void setAdmin(int admin) {
		ImageManager.admin = admin;
	}

	//遍历列表
	public static Bucket getlistbucket(int point){
		// An index outside bucketList throws before poinst is updated, so a failed call leaves the
		// selection unchanged.
		bucket = bucketList.get(point);
		poinst = point;
		return bucket;
	}
	
	/**
	 * 查询所有的图片（分文件夹）
	 */
	public static List<Bucket> loadAllBucketList(Context context,int showtype) {

		List<Bucket> tempBucketList = new ArrayList<Bucket>();

		// Code below reads columns 0 (id), 1 (path), 2 (size), 3 (display name), 8 (bucket id) and
		// 9 (bucket name), so reordering this array breaks those reads.
		String[] projection = { Media._ID, Media.DATA, Media.SIZE,
				Media.DISPLAY_NAME, Media.SIZE, Media.TITLE, Media.DATE_ADDED,
				Media.DATE_MODIFIED, MediaStore.Images.ImageColumns.BUCKET_ID,
				MediaStore.Images.ImageColumns.BUCKET_DISPLAY_NAME };

		int intron;
		
		Paytypedao pay = new Paytypedao(context);
		
		// A lookup result of 0 keeps only images larger than 50035 bytes; any other result keeps
		// everything above 1 byte.
		int intmep = pay.findbyname("p2");
		if(intmep == 0){
			 intron = 50035;
		}else{
			 intron = 1;
		}
		
		// Sorting by DATE_MODIFIED descending also fixes the folder order later: a folder's
		// position follows its most recently modified image.
		Cursor cursor = context.getContentResolver().query(
				MediaStore.Images.Media.EXTERNAL_CONTENT_URI, projection,
				Media.SIZE+">"+intron, null, Media.DATE_MODIFIED + " DESC ");

		List<Images> imageList = new ArrayList<Images>();

		if (cursor != null) {
			while (cursor.moveToNext()) {
				File f = new File(cursor.getString(1));
				
				Paramterdao pdao = new Paramterdao(context);
				String stremp = pdao.findbyname("admin");
				
				Potolistdao podao = new Potolistdao(context);
				// A non-empty result means the path has a lock entry; an empty string means it has
				// none.
				String strnewname = podao.findlockbyname(cursor.getString(1));
				
				// With showtype 0, unlocked paths are always shown and locked ones only when the
				// "admin" parameter is not "0". With any other showtype, only locked paths are
				// shown, and only when that parameter is not "0".
				if(showtype == 0){
					if (strnewname.length()<=0 || !stremp.equals("0")) {
						
						if (f.exists()){
							Images image = new Images();
							image.set_id(cursor.getInt(0));
							image.set_data(cursor.getString(1));
							image.set_size(cursor.getInt(2));
							image.set_display_name(cursor.getString(3));
							image.setBucket_id(cursor.getString(8));
							image.setBucket_display_name(cursor.getString(9));
							// Rows with an empty path are dropped, though they are still logged.
							if (!StringUtils.isNull(image.get_data()))
							imageList.add(image);
							
							Log.i("loadAllBucketList", image.toString());
						}
					}
				}else{
					if (strnewname.length() != 0 && !stremp.equals("0")) {
						
						if (f.exists()){
							Images image = new Images();
							image.set_id(cursor.getInt(0));
							image.set_data(cursor.getString(1));
							image.set_size(cursor.getInt(2));
							image.set_display_name(cursor.getString(3));
							image.setBucket_id(cursor.getString(8));
							image.setBucket_display_name(cursor.getString(9));
							if (!StringUtils.isNull(image.get_data()))
							imageList.add(image);
							
							Log.i("loadAllBucketList", image.toString());
						}
					}
				}

			}
			cursor.close();
		}

		// The Hashtable finds a path's bucket, while namelis records the order in which paths
		// first appear, since Hashtable iteration order is unspecified. Example: images a/1, b/2,
		// a/3 give buckets a[1,3] then b[2].
		Hashtable<String, Bucket> tempBucketSet = new Hashtable<String, Bucket>();
		
		Bucket tempBucke;
		Bucket newBucke = null;
		Images tempImage;
		String strremp;
		//放入map
		ArrayList<String> namelis = new ArrayList<String>();
		
		for (int i = 0; i < imageList.size(); i++) {
			
			tempImage = imageList.get(i);
			
			tempBucke = tempBucketSet.get(StringUtils.getBucketPath(tempImage.get_data(),tempImage.get_display_name()));
			
			if (tempBucke != null) {
				tempBucke.addImages(tempImage);
			} else {
				newBucke = new Bucket();
				// A folder takes its display name from the first (newest) image found in it.
				newBucke.setName(tempImage.getBucket_display_name());
				newBucke.setPath(StringUtils.getBucketPath(tempImage.get_data(),tempImage.get_display_name()));
				
				newBucke.addImages(tempImage);

				namelis.add(newBucke.getPath());
				tempBucketSet.put(newBucke.getPath(), newBucke);
				
			}
		}
		
		Iterator<String> iteratorlist = namelis.iterator();  
	     while(iteratorlist.hasNext()){  
	         strremp = iteratorlist.next();  
	         tempBucketList.add(tempBucketSet.get(strremp));
	     }
		
		Log.i("loadAllBucketList", tempBucketList.size() + "");
		
		// Only the list is replaced; bucket and poinst still refer to the previous list.
		bucketList= tempBucketList;
		return tempBucketList;
	}

	public static void reloadAllBucketList(Context context) {
		
		// tempBucketList aliases the cleared static list, so the rebuilt buckets are appended into
		// the same list object that existing holders reference.
		bucketList.clear();

		List<Bucket> tempBucketList = bucketList;

		String[] projection = { Media._ID, Media.DATA, Media.SIZE,
				Media.DISPLAY_NAME, Media.SIZE, Media.TITLE, Media.DATE_ADDED,
				Media.DATE_MODIFIED, MediaStore.Images.ImageColumns.BUCKET_ID,
				MediaStore.Images.ImageColumns.BUCKET_DISPLAY_NAME };

		int intron;
		
		Paytypedao pay = new Paytypedao(context);
		
		int intmep = pay.findbyname("p2");
		if(intmep == 0){
			 intron = 50035;
		}else{
			 intron = 1;
		}
		
		Cursor cursor = context.getContentResolver().query(
				MediaStore.Images.Media.EXTERNAL_CONTENT_URI, projection,
				Media.SIZE+">"+intron, null, Media.DATE_MODIFIED + " DESC ");

		List<Images> imageList = new ArrayList<Images>();

		if (cursor != null) {
			while (cursor.moveToNext()) {
				File f = new File(cursor.getString(1));
				// admin sees every image, others only unlocked ones
				boolean showAuth = false;
				// Unlike loadAllBucketList, this method does no Paramterdao lookup and has no
				// showtype; the admin flag alone decides whether locked images appear.
				if (admin == 1) {
					showAuth = true;
				}else{
					Potolistdao potoListdao = new Potolistdao(context);
					String lockItem = potoListdao.findlockbyname(cursor.getString(1));
					if (lockItem.length() == 0)
						showAuth = true;
				}
				if (f.exists() && showAuth){
					Images image = new Images();
					image.set_id(cursor.getInt(0));
					image.set_data(cursor.getString(1));
					image.set_size(cursor.getInt(2));
					image.set_display_name(cursor.getString(3));
					image.setBucket_id(cursor.getString(8));
					image.setBucket_display_name(cursor.getString(9));
					if (!StringUtils.isNull(image.get_data()))
					imageList.add(image);
					
					Log.i("loadAllBucketList", image.toString());

				}
			}
			cursor.close();
		}

		Hashtable<String, Bucket> tempBucketSet = new Hashtable<String, Bucket>();
		
		Bucket tempBucke;
		Bucket newBucke = null;
		Images tempImage;
		String strremp;
		//放入map
		ArrayList<String> namelis = new ArrayList<String>();
		
		for (int i = 0; i < imageList.size(); i++) {
			
			tempImage = imageList.get(i);
			
			tempBucke = tempBucketSet.get(StringUtils.getBucketPath(tempImage.get_data(),tempImage.get_display_name()));
			
			if (tempBucke != null) {
				tempBucke.addImages(tempImage);
			} else {
				newBucke = new Bucket();
				newBucke.setName(tempImage.getBucket_display_name());
				newBucke.setPath(StringUtils.getBucketPath(tempImage.get_data(),tempImage.get_display_name()));
				
				newBucke.addImages(tempImage);

				namelis.add(newBucke.getPath());
				tempBucketSet.put(newBucke.getPath(), newBucke);
				
			}
		}
		
		Iterator<String> iteratorlist = namelis.iterator();  
	     while(iteratorlist.hasNext()){  
	         strremp = iteratorlist.next();  
	         tempBucketList.add(tempBucketSet.get(strremp));
	     }
		
		Log.i("loadAllBucketList", tempBucketList.size() + "");
		
		bucketList= tempBucketList;
		
		// The bucket at poinst in the rebuilt list, or an empty one when the list is now shorter
		// (the last folder, or the only one, was emptied).
		bucket = poinst < bucketList.size() ? bucketList.get(poinst) : new Bucket();
	}
	
	/** 
	 * 取得文件大小 
	 */
	public static long getFileSizes(File f) throws Exception{  
	    // Size comes from FileInputStream.available() on a freshly opened stream. A missing file
	    // is created empty and 0 is returned, and I/O failures propagate to the caller.
	    long size = 0;  
	    if (f.exists()){   
	        FileInputStream fis = null;   
	        fis = new FileInputStream(f);   
	        size = fis.available();   
	        fis.close();
	    }else{   
	        f.createNewFile();  
	        System.out.println("文件不存在");   
	    }   
	    return size;  
	  }  

}
