/*
 * Shows the images of ImageManager.bucket in a GalleryFlow with reflections, built on a worker
 * thread while a progress dialog is open. Tapping an image opens MultiTouch for it. For admins,
 * the menu can delete, lock or unlock every image in the bucket by adding or removing Potolistdao
 * records. After lock or unlock it restarts itself. onResume rebuilds the gallery when the stored
 * "del" parameter is "1".
 */
package com.dorroro.mygalley;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;
import android.widget.Toast;

import com.dorroro.mygalley.model.Bucket;
import com.dorroro.mygalley.ui.Paramterdao;
import com.dorroro.mygalley.ui.Potolistdao;

import java.io.File;

public class GallerActivity  extends Activity
{
	GalleryFlow galleryFlow;
	ImageAdapter adapter;
	Bundle bd;
	Bucket bucket;
	ProgressDialog m_pDialog;
	/**
	 * Sets galleryFlow, bucket and adapter before sending message 0, so handleMessage only runs
	 * once those shared fields are filled.
	 */
	private class LoadingThread extends Thread
	{
		private GallerActivity activity;
		public LoadingThread(GallerActivity act)
		{
			activity = act;
		}
		public void run()
		{
			galleryFlow = (GalleryFlow) findViewById(R.id.Gallery01);
			Intent intent = getIntent();
			bd = intent.getBundleExtra("bundle");
			bucket = ImageManager.bucket;
			adapter = new ImageAdapter(activity,bucket.getImages());
			// The slow reflection work happens here, off the thread that shows the progress
			// dialog.
			adapter.createReflectedImages();
			
			activity.mHandler.sendEmptyMessage(0);
		}
	}
	
	/**
	 * Created during field initialization on the main thread, so messages are handled on the main
	 * looper, where touching views is allowed.
	 */
	private Handler mHandler = new Handler() 
	{
		public void handleMessage(Message msg) 
		{
			galleryFlow.setAdapter(adapter);
			galleryFlow.setOnItemClickListener(new AdapterView.OnItemClickListener() 
			{
			        @Override
			        public void onItemClick(AdapterView<?> arg0, View arg1,
			                        int arg2, long arg3) 
			        {            
			        	
			        	
			        	ImageAdapter tempatp=(ImageAdapter)arg0.getAdapter();
			        	Bundle bundle2 = new Bundle();
						// The tapped position indexes the adapter's uri array; that entry goes to
						// MultiTouch under the key "id".
						bundle2.putString("id",tempatp.uri[arg2]);
						Intent intent = new Intent(GallerActivity.this, MultiTouch.class);
						intent.putExtras(bundle2);
						GallerActivity.this.startActivityForResult(intent,0);
			        }
			});
			if (m_pDialog.isShowing())
			{
				m_pDialog.dismiss();
			}
		}
	};
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
	    super.onCreate(savedInstanceState);

	    setContentView(R.layout.lagallery);
	    // Assigned before the worker thread starts, because handleMessage dismisses this dialog.
	    m_pDialog = ProgressDialog.show(
				   this,
				   getString(R.string.app_Waiting),
				   getString(R.string.app_3Ddrawing));
	    new LoadingThread(this).start();

	}
	public boolean onCreateOptionsMenu(android.view.Menu menu)
	{
		// Items are added only when getAdmin is non-zero; their ids 2, 4 and 5 are the cases
		// handled in onOptionsItemSelected.
		if(ImageManager.getAdmin()!=0)
		{
    		menu.add(0, 4, 1,getString(R.string.app_AllxuhLock)).setIcon(R.drawable.vlock);
    		menu.add(0, 5, 2,getString(R.string.app_ALLUnLock)).setIcon(R.drawable.unlock);
    		menu.add(0, 2, 3, getString(R.string.app_ALLDelete)).setIcon(R.drawable.deleall);
		}
		return true;
	}

	public boolean onOptionsItemSelected(MenuItem item) 
	{
		switch (item.getItemId()) 
		{
			case 2:
				deletepick();
				break;
			case 4:
				lockallpick();
				break;
			case 5:
				unlockallpick();
				break;
		}
		return false;
	}
	/**
	 * Returns true when the file is gone, also when it was absent. It returns false when delete()
	 * fails or an exception is thrown.
	 */
	public boolean delFile(String filePathAndName) {
        try {
            File myDelFile = new File(filePathAndName);
            if (myDelFile.exists()) {
            	return myDelFile.delete();
            }
            return true;
        } catch (Exception e) {
            System.out.println("删除文件操作出错! " + e.getMessage());
        }
		return false;
    }
	
	/**
	 * For each image the file is deleted, and then its Potolistdao record is removed; a file that
	 * stays keeps its record. Returns false if any file stays.
	 */
	private boolean delallflies()
	{
		Potolistdao podao = new Potolistdao(this);
		boolean deleted = true;
		// getImageCount is read on every pass; the loop removes no images from the bucket, only
		// files and records.
		for(int index =0; index<bucket.getImageCount(); index++)
		{
			if (delFile(bucket.getImages().get(index).get_data()))
				podao.deletehave(bucket.getImages().get(index).get_data());
			else deleted = false;
		}
		return deleted;
	}
	/***
	 * 删除相册
	 */

	public void deletepick() {

		AlertDialog.Builder ad = new AlertDialog.Builder(this);
		ad.setTitle(getString(R.string.app_Delete));
		LayoutInflater factory = LayoutInflater.from(this);

		final View DialogView = factory.inflate(R.layout.dailon, null);
		TextView textv = (TextView) DialogView.findViewById(R.id.password);
		textv.setText(getString(R.string.app_aDelete));
		
		ad.setView(DialogView);
		ad.setPositiveButton(getString(R.string.app_Delete), new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface arg0, int arg1) {

				// Order: delete the files and records, reload ImageManager's bucket list, report
				// the result, write "1" through Updatedel (the value onResume compares "del"
				// with), then finish.
				boolean deleted = delallflies();
				ImageManager.reloadAllBucketList(GallerActivity.this);
				Toast.makeText(GallerActivity.this, getString(deleted ? R.string.app_Successful : R.string.app_Failed), Toast.LENGTH_SHORT) .show();
				Paramterdao pdao = new Paramterdao(GallerActivity.this);
				pdao.Updatedel("1");
				GallerActivity.this.finish();
			}
		});
		ad.setNegativeButton(getString(R.string.app_Cancel), new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface arg0, int arg1) {

			}
		});

		ad.show();
	}
	
	public void unlockallpick() {

		AlertDialog.Builder ad = new AlertDialog.Builder(this);
		ad.setTitle(getString(R.string.app_UnLock));
		LayoutInflater factory = LayoutInflater.from(this);

		final View DialogView = factory.inflate(R.layout.dailon, null);
		TextView textv = (TextView) DialogView.findViewById(R.id.password);
		textv.setText(getString(R.string.app_SuretoUnlock));
		
		ad.setView(DialogView);
		ad.setPositiveButton(getString(R.string.app_UnLock), new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface arg0, int arg1) {

				// The toast reports success without checking any result.
				unlockallflies();
				Toast.makeText(GallerActivity.this, getString(R.string.app_Successful), Toast.LENGTH_SHORT) .show(); 
				GallerActivity.this.reload();
				
			}
		});
		ad.setNegativeButton(getString(R.string.app_Cancel), new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface arg0, int arg1) {

			}
		});

		ad.show();
	}
	
	private void unlockallflies()
	{
		Potolistdao podao = new Potolistdao(this);
		for(int index =0; index<bucket.getImageCount(); index++)
		{
			// Only paths that have a record are removed, so paths without one are left as they
			// are.
			String strnewname = podao.findbyname(bucket.getImages().get(index).get_data());
			if(strnewname.length()>0)
				podao.deletehave(bucket.getImages().get(index).get_data());
		}

	}
	
	
	public void lockallpick() {

		AlertDialog.Builder ad = new AlertDialog.Builder(this);
		ad.setTitle(getString(R.string.app_Lock));
		LayoutInflater factory = LayoutInflater.from(this);

		final View DialogView = factory.inflate(R.layout.dailon, null);
		TextView textv = (TextView) DialogView.findViewById(R.id.password);
		textv.setText(getString(R.string.app_Suretovlock));
		
		ad.setView(DialogView);
		ad.setPositiveButton(getString(R.string.app_OK), new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface arg0, int arg1) {

				lockallflies();
				Toast.makeText(GallerActivity.this, getString(R.string.app_Successful), Toast.LENGTH_SHORT) .show(); 
				GallerActivity.this.reload();
				
			}
		});
		ad.setNegativeButton(getString(R.string.app_Cancel), new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface arg0, int arg1) {

			}
		});

		ad.show();
	}
	
	private void lockallflies()
	{
		Potolistdao podao = new Potolistdao(this);
		for(int index =0; index<bucket.getImageCount(); index++)
		{
			String strnewname = podao.findbyname(bucket.getImages().get(index).get_data());
			// Adds a record, with an empty second argument, only for paths that lack one, so
			// locking twice creates no duplicates.
			if(strnewname.length()==0)
			{
			 podao.addnew(bucket.getImages().get(index).get_data(),"");
			}
		}

	}

	
	/**
	 * Finishes this instance and restarts it with the same intent, with transition animations
	 * suppressed; the new instance runs LoadingThread again from ImageManager.bucket.
	 */
	public void reload() 
	{

		Intent intent = getIntent();
		
		overridePendingTransition(0, 0);
		intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
		finish();
		
		overridePendingTransition(0, 0);
		startActivity(intent);
	}
	
	
	@Override
	public void onResume() {
		// onResume also runs right after onCreate, so when "del" is already "1" the gallery is
		// built here on the main thread as well as by LoadingThread.
		Paramterdao pdao = new Paramterdao(this);
		String del = pdao.findbyname("del");
		if(del.equals("1"))
		{
			bucket = ImageManager.bucket;
			ImageAdapter adapters = new ImageAdapter(this,bucket.getImages());
			adapters.createReflectedImages();
			GalleryFlow galleryFlows = (GalleryFlow) findViewById(R.id.Gallery01);
			galleryFlows.setAdapter(adapters);
		}
	    super.onResume();
	}

}
