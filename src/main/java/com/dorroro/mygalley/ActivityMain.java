/*
 * Shows a three-row menu list whose row sizes come from the screen width, and opens
 * BucketListActivity with the tapped row's position. On creation it also binds to and starts
 * AudioService and fills the static ImageManager.bucketList. A receiver for the "whell" action can
 * unbind and stop the service at any time. The bound flag is shared by that receiver and onDestroy
 * so that conn is unbound at most once. The back key and the options menu both ask before
 * finishing.
 */
package com.dorroro.mygalley;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.IBinder;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.dorroro.mygalley.ui.BucketListActivity;

import java.util.ArrayList;

public class ActivityMain extends Activity {

	private LinearLayout home, search, channel, fav;

	private ListView listView;

	private ArrayList<Lisviewitem> infomations; // rows of the list

	/**
	 * Set from the return value of bindService in onCreate and cleared by the "whell" receiver, so
	 * each later unbind checks it first.
	 */
	private boolean bound; // conn is bound to AudioService
	
	/**
	 * Passed to bindService and unbindService; onServiceConnected casts the binder to
	 * AudioService.AudioBinder, so the service must return a binder of that type or a
	 * ClassCastException follows.
	 */
	private ServiceConnection conn = new ServiceConnection() {
		@Override
		public void onServiceDisconnected(ComponentName arg0) {
		}

		@Override
		public void onServiceConnected(ComponentName arg0, IBinder arg1) {
			AudioService.AudioBinder binder = (AudioService.AudioBinder) arg1;
			AudioService as = binder.getService();
			
		}
	};
	/**
	 * Called once from onCreate; the matching unregisterReceiver is in onDestroy, and registering
	 * again without it would leak the receiver.
	 */
	public void registerBoradcastReceiver(){  
	    IntentFilter myIntentFilter = new IntentFilter();  
	    myIntentFilter.addAction("whell");  
	    //注册广播        
	    registerReceiver(mBroadcastReceiver, myIntentFilter);          
	}  
	  
    /**
     * Any broadcast that matches the "whell" filter unbinds conn, if it is still bound, and stops
     * AudioService; unbindService throws IllegalArgumentException for a connection that is not
     * bound.
     */
    private BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            Intent service = new Intent();
			service.setClass(ActivityMain.this, AudioService.class);
			if (bound) unbindService(conn);
			bound = false;
			stopService(service);

        }
    };  
    @Override
    public void onCreate(Bundle savedInstanceState) {
    	// Must come before setContentView, because Android rejects window features requested after
    	// content has been added.
    	requestWindowFeature(Window.FEATURE_NO_TITLE); // 去除标题
    	super.onCreate(savedInstanceState);
   
        setContentView(R.layout.layout_gallery);
        listView = (ListView) findViewById(R.id.list_goods);
        infomations = new ArrayList<Lisviewitem>();

        WindowManager wm = this.getWindowManager(); 
    	int width = wm.getDefaultDisplay().getWidth();
    	
    	// Integer division truncates: on a 1080-pixel-wide display width becomes 216, so each row
    	// gets 648 and 216; on 1078 pixels it becomes 215.
    	width/=5; 
        infomations.add(new Lisviewitem(R.drawable.m1, "3D浏览", "3D式浏览图片",
        		">>",1,width*3,width, null));
        infomations.add(new Lisviewitem(R.drawable.m2, "小画版浏览", "小画面快速浏览",
        		">>",1,width*3,width, null));
        infomations.add(new Lisviewitem(R.drawable.m3, "瀑布浏览", "错落有致的图片浏览",
        		">>",1,width*3,width, null));
        
        // The order of the three add calls fixes the positions 0, 1 and 2 that the click listener
        // forwards.
        MyListAdapter adapter = new MyListAdapter(this, infomations);
        listView.setAdapter(adapter);
        registerBoradcastReceiver();
        // BIND_AUTO_CREATE creates the service if it is not running; a false return leaves bound
        // false, so nothing later unbinds.
        bound = bindService(new Intent(this, AudioService.class), conn, Context.BIND_AUTO_CREATE);
        // Reloads the shared static list on every creation of this activity, using showtype 0.
        ImageManager.bucketList = ImageManager.loadAllBucketList(this,0);
        
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Intent intent = new Intent();
				intent.setClass(ActivityMain.this, BucketListActivity.class);
				Bundle bundle = new Bundle();
				// The clicked row's position, 0 to 2, goes under the key "slectid", so the reading
				// side must use this exact spelling.
				bundle.putInt("slectid", position);
				intent.putExtras(bundle);
				startActivity(intent);
			}
		});
    }
    @Override
    protected void onDestroy() {
        // The receiver was registered in onCreate and must be removed before the activity dies;
        // the unbind is skipped when the receiver already did it.
        unregisterReceiver(mBroadcastReceiver);
        if (bound) unbindService(conn);
        super.onDestroy();
    }

    //退出前提示
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// A repeat count of 0 opens the dialog only on the first press, not while the key is held.
		// Returning true consumes the event, so the activity finishes only from the dialog's
		// positive button.
		if (keyCode == KeyEvent.KEYCODE_BACK
				&& event.getRepeatCount() == 0) {
			new AlertDialog.Builder(this).setTitle("退出程序").setMessage("你确定退出吗 ?")
					.setPositiveButton("确定", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface arg0, int arg1) {
							ActivityMain.this.finish();
						}
					}).setNegativeButton("取消", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
						}
					}).show();
			return true;
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) 
	{

		// The order argument sorts the items, so this one (order 3) appears below the next one
		// (order 2).
		menu.add(Menu.NONE, Menu.FIRST + 2, 3, "退出").setIcon(
				android.R.drawable.ic_lock_power_off);
		menu.add(Menu.NONE, Menu.FIRST + 3, 2, "推荐应用:全智汇率换算,生活大转盘").setIcon(
				android.R.drawable.btn_star_big_on);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) 
		{
		// Only the exit item has an action. The method returns false for every item, so normal
		// menu handling continues.
		case Menu.FIRST + 2:
			ActivityMain.this.finish();
			break;
		}

		return false;
	}
}
