/*
 * Supplies the start screen's list: three rows of three image buttons plus a footer row, built
 * from the parallel drawables and strs grids. Each image's tag is its drawable id, and onClick
 * maps that id to a target activity. Some tiles open their activity at once; others first show a
 * progress dialog while LoadingThread fills the ImageManager or AdvancedVideo bucket list off the
 * main thread. When loading ends, the thread messages mHandler, which starts the activity with the
 * shared intent and bundle and closes the dialog. The strslet field carries the chosen loading
 * mode from onClick to the thread.
 */
package com.dorroro.mygalley;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorroro.mygalley.ui.BucketListActivity;
import com.dorroro.mygalley.ui.BucketVidoListActivity;

public class NavigationAdapter extends BaseAdapter implements View.OnClickListener {
	private LayoutInflater inflater;
	private Context context;
	ProgressDialog m_pDialog; 
	/**
	 * Loading mode read by LoadingThread: 2 and 4 load image buckets with argument 0 and 1, while
	 * 3 and 1 load video buckets with argument 0 and 1.
	 */
	int strslet=0;
	/**
	 * drawables[r][c] pairs with strs[r][c]; both grids must stay three wide because getView reads
	 * three labels per row.
	 */
	private int[][] drawables = {{ R.drawable.p1, R.drawable.p13,R.drawable.p18 },
			{ R.drawable.p17, R.drawable.p10, R.drawable.p4 },{ R.drawable.p11,R.drawable.q4, R.drawable.q1 }};
	private String[][] strs = {{ "3D浏览", "快速浏览", "批量浏览" },
							{ "视频浏览", "图片日志", "我的专辑" },
							{ "设置", "已上锁的图片", "已上锁的视频" }};
	/**
	 * One intent and bundle serve every click, so extras put for one tile remain for later taps.
	 * After tapping q4, the bundle still holds strslet=4 when p1 is tapped next, with only slectid
	 * overwritten to 0.
	 */
	Intent intent=new Intent();
	Bundle bundle=new Bundle();
	
	public NavigationAdapter(Context context) {
		inflater = LayoutInflater.from(context);
		this.context = context;
	}

	/**
	 * Three grid rows plus one footer gives 4; the footer sits at position drawables.length.
	 */
	public int getCount() {
		// listview总共显示的个数，末尾增加一个底部项
		return drawables.length +1;

	}

	public Object getItem(int position) {
		return drawables[position];
	}

	public long getItemId(int position) {
		return 0;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		View view;
		// The extra last position gets the footer layout and no click handling.
		if (position == drawables.length) {
			view = inflater.inflate(R.layout.navigation_listview_bottom, null);// 最后一项
		} else {
			view = inflater.inflate(R.layout.navigation_listview_item, null);
			ImageView imageview1 = (ImageView) view.findViewById(R.id.navigation_imageview1);
			// Each row holds three ids, so all three images are filled; the length checks only
			// matter if a row is shortened.
			if (drawables[position].length >= 1) {
				imageview1.setBackgroundResource(drawables[position][0]);
			}
			imageview1.setTag(drawables[position][0]);// 设置tag，用于按下后跳转到相应的activity
			imageview1.setOnClickListener(this);
			imageview1.setVisibility(View.VISIBLE);

			ImageView imageview2 = (ImageView) view.findViewById(R.id.navigation_imageview2);
			if (drawables[position].length >= 2) {
				imageview2.setBackgroundResource(drawables[position][1]);
				imageview2.setTag(drawables[position][1]);
				imageview2.setOnClickListener(this);
				imageview2.setVisibility(View.VISIBLE);
			}

			ImageView imageview3 = (ImageView) view.findViewById(R.id.navigation_imageview3);
			if (drawables[position].length >= 3) {
				imageview3.setBackgroundResource(drawables[position][2]);
				imageview3.setTag(drawables[position][2]);
				imageview3.setOnClickListener(this);
				imageview3.setVisibility(View.VISIBLE);
			}
			TextView textview01 =  (TextView) view.findViewById(R.id.navigation_textview1);
			textview01.setText(strs[position][0]);			
			TextView textview02 =  (TextView) view.findViewById(R.id.navigation_textview2);
			textview02.setText(strs[position][1]);
			TextView textview03 =  (TextView) view.findViewById(R.id.navigation_textview3);
			textview03.setText(strs[position][2]);
		}
		return view;
	}

	public void onClick(View view) {
		// The tag is the drawable resource id set in getView, so the case labels must match the
		// drawables array.
		int i = (Integer) view.getTag();
		// Default mode for tags not listed below; such a tap starts nothing.
		strslet=1;
		switch(i)
		{
		
		case R.drawable.p13:
			strslet=2;
			bundle.putInt("slectid", 1);
			 m_pDialog = ProgressDialog.show(context, context.getString(R.string.app_Waiting),context.getString(R.string.app_Scanning)); 
				// The thread only posts to mHandler, which runs on this main thread after onClick
				// returns, so the setClass below always happens before startActivity.
				new  LoadingThread(this).start();
			
			intent.setClass(context, BucketListActivity.class);
			break;
		// Tiles that need no scan start their activity directly, with the bundle as it currently
		// stands.
		case R.drawable.p11:
			strslet=2;
			intent.setClass(context, MoreActivity.class);
			
			try {
				intent.putExtras(bundle);
				context.startActivity(intent);
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;
		case R.drawable.p1:
			strslet=2;
			bundle.putInt("slectid", 0);
			 m_pDialog = ProgressDialog.show(context, context.getString(R.string.app_Waiting),context.getString(R.string.app_Scanning)); 
				new  LoadingThread(this).start();
			
			intent.setClass(context, BucketListActivity.class);
			break;
		case R.drawable.p17:	
			strslet=3;
			bundle.putInt("slectid", 1);
			 m_pDialog = ProgressDialog.show(context, context.getString(R.string.app_Waiting),context.getString(R.string.app_Scanningv)); 
				new  LoadingThread(this).start();
			
			intent.setClass(context, BucketVidoListActivity.class);
			break;
		case R.drawable.p18:
			strslet=2;
			 m_pDialog = ProgressDialog.show(context, context.getString(R.string.app_Waiting),context.getString(R.string.app_Scanning)); 
				new  LoadingThread(this).start();
			
			// Put after the thread starts, which is still in time for the same reason as in the
			// p13 case.
			bundle.putInt("slectid", 2);
			intent.setClass(context, BucketListActivity.class);
			break;
		case R.drawable.p10:	
			strslet=2;
			intent.setClass(context, Dailydef.class);
			try {
				intent.putExtras(bundle);
				context.startActivity(intent);
			} catch (Exception e) {
				e.printStackTrace();
			}
			
			break;
		case R.drawable.p4:	
			strslet=2;
			intent.setClass(context, Paramdef.class);
			try {
				intent.putExtras(bundle);
				context.startActivity(intent);
			} catch (Exception e) {
				e.printStackTrace();
			}
			
			break;
		case R.drawable.q4:	
			strslet=4;
			bundle.putInt("slectid", 1);
			bundle.putInt("strslet", 4);
			 m_pDialog = ProgressDialog.show(context, context.getString(R.string.app_Waiting),context.getString(R.string.app_Scanning)); 
				new  LoadingThread(this).start();
			
			intent.setClass(context, BucketListActivity.class);
			break;
		case R.drawable.q1:	
			// The thread mode (1, video buckets with argument 1) differs from the strslet extra
			// passed on to the activity (3).
			strslet=1;
			bundle.putInt("slectid", 1);
			bundle.putInt("strslet", 3);
			 m_pDialog = ProgressDialog.show(context, context.getString(R.string.app_Waiting),context.getString(R.string.app_Scanningv)); 
				new  LoadingThread(this).start();
				
			intent.setClass(context, BucketVidoListActivity.class);
			break;
		}
		
	}
	  /**
	   * Created along with the adapter, so it is bound to the looper of the constructing thread,
	   * the main thread when built in Navigation.onCreate. That lets it start activities and
	   * dismiss m_pDialog, the dialog from the latest scanning tap.
	   */
	  private Handler mHandler = new Handler() {   
		    public void handleMessage(Message msg) { 
		    	try {
		    		intent.putExtras(bundle);
					context.startActivity(intent);
				} catch (Exception e) {
					e.printStackTrace();
				}
		    	 if (m_pDialog.isShowing()) m_pDialog.dismiss();    
		    } 
	  };
		 /**
		  * Runs the blocking bucket scan chosen by strslet and stores the result in the static
		  * bucketList of ImageManager or AdvancedVideo before signalling mHandler. The list is
		  * therefore in place before the target activity starts.
		  */
		 private class LoadingThread extends Thread   
		    {  
		    	
		   private NavigationAdapter activity;
		   public LoadingThread(NavigationAdapter act){
			   this.activity = act;
		   }
			 public void run()    
			    { 
				 switch (strslet) {
				case 2:
					ImageManager.bucketList = ImageManager.loadAllBucketList(context,0); 
					break;
				case 1:
					
					AdvancedVideo.bucketList = AdvancedVideo.loadAllBucketList(context,1); 
					
					break;
				case 3:
					AdvancedVideo.bucketList = AdvancedVideo.loadAllBucketList(context,0); 
					break;
				case 4:
					ImageManager.bucketList = ImageManager.loadAllBucketList(context,1); 
					break;
				default:
					break;
				}
				
				   // Sent even when no case matched, so the dialog is still closed and the
				   // activity still started.
				   activity.mHandler.sendEmptyMessage(0);
			      } 
		  }
}
