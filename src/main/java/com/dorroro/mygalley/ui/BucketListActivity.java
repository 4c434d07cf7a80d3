/*
 * Lists folders from getBucketList, which by default is ImageManager's shared list, showing each
 * folder's name and picture count. Tapping a folder opens a viewer chosen by the "slectid" extra.
 * The adapter reads getBucketList on every call instead of holding a copy, so notifyDataSetChanged
 * in onResume picks up a reloaded list. A subclass that overrides getBucketList therefore changes
 * both the rows and the count.
 */
package com.dorroro.mygalley.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.dorroro.mygalley.GallerActivity;
import com.dorroro.mygalley.ImageManager;
import com.dorroro.mygalley.PictureScannerActivity;
import com.dorroro.mygalley.PictureScannerActivity2;
import com.dorroro.mygalley.R;
import com.dorroro.mygalley.model.Bucket;

import java.util.List;

/**
 * 图片文件夹列表：每个文件夹的名称和图片数。点击后按 "slectid" 打开 3D 浏览 (0)、快速浏览 (1) 或批量浏览 (2)。
 */
public class BucketListActivity extends Activity implements AdapterView.OnItemClickListener {
	private BaseAdapter adapter;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		showlist();
	}

	/**
	 * Sets the content view and rebuilds the adapter. A subclass that has swapped in another view
	 * can call this to go back to the folder list.
	 */
	protected void showlist() {
		setContentView(R.layout.bucketlist);
		ListView listView = (ListView) findViewById(R.id.bucket_list);
		adapter = new BaseAdapter() {
			public int getCount() {
				return getBucketList().size();
			}

			public Object getItem(int position) {
				return getBucketList().get(position);
			}

			public long getItemId(int position) {
				return position;
			}

			public View getView(int position, View convertView, ViewGroup parent) {
				View view = getLayoutInflater().inflate(R.layout.bucketitem, null);
				Bucket bucket = getBucketList().get(position);
				((TextView) view.findViewById(R.id.name)).setText(bucket.getName());
				((TextView) view.findViewById(R.id.count)).setText(bucket.getImageCount() + "");
				return view;
			}
		};
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(this);
	}

	protected List<Bucket> getBucketList() {
		return ImageManager.bucketList;
	}

	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The folder is fetched through ImageManager.getlistbucket using the row position.
		Bucket bucket = ImageManager.getlistbucket(position);
		Intent intent = new Intent();
		// A missing extra defaults to 0, the 3D gallery. Modes 0 and 1 start their activity with
		// no extras, and any other value opens the batch viewer.
		switch (getIntent().getIntExtra("slectid", 0)) {
		case 0:
			intent.setClass(this, GallerActivity.class);
			break;
		case 1:
			intent.setClass(this, PictureScannerActivity.class);
			break;
		default:
			// 批量浏览拿到的是文件夹中每张图片的路径
			String[] paths = new String[bucket.getImageCount()];
			for (int i = 0; i < paths.length; i++) {
				paths[i] = bucket.getImages().get(i).get_data();
			}
			intent.setClass(this, PictureScannerActivity2.class);
			// The batch viewer receives the folder as a String[] of paths under "bucket", in the
			// folder's own order.
			intent.putExtra("bucket", paths);
			break;
		}
		startActivity(intent);
	}

	@Override
	public void onResume() {
		super.onResume();
		// 看图时全部删除后 ImageManager 已重新载入列表
		adapter.notifyDataSetChanged();
	}
}
