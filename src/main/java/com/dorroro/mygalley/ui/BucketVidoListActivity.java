/*
 * Reuses BucketListActivity's folder list for AdvancedVideo's folders. A tap swaps the content
 * view for a gallery of that folder's videos instead of starting another activity. The gallery
 * field also records the screen state: non-null means the video view is showing, which sends Back
 * to showlist and enables the lock and unlock items for admins. Those items add or remove each
 * video's path through Potolistdao.
 */
package com.dorroro.mygalley.ui;

import android.content.Intent;
import android.net.Uri;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Gallery;
import android.widget.Toast;

import com.dorroro.mygalley.AdvancedVideo;
import com.dorroro.mygalley.ImageManager;
import com.dorroro.mygalley.R;
import com.dorroro.mygalley.model.Bucket;
import com.dorroro.mygalley.model.Images;

import java.io.File;
import java.util.List;

/**
 * 视频文件夹列表。点击文件夹显示其中的视频，点击视频交给系统播放器；管理员可锁定、解锁该文件夹的视频。
 */
public class BucketVidoListActivity extends BucketListActivity {
	private Gallery gallery;

	@Override
	protected List<Bucket> getBucketList() {
		return AdvancedVideo.bucketList;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		AdvancedVideo.getlistbucket(position);
		setContentView(R.layout.bucketdetail);
		gallery = (Gallery) findViewById(R.id.Gallery);
		// The gallery and its click handler both read AdvancedVideo.bucket, so they show and play
		// the same folder.
		gallery.setAdapter(new VidoAdapterg(this, AdvancedVideo.bucket.getImages()));
		gallery.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent intent = new Intent(Intent.ACTION_VIEW);
				intent.setDataAndType(Uri.fromFile(new File(
						AdvancedVideo.bucket.getImages().get(position).get_data())), "video/*");
				startActivity(intent);
			}
		});
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// 从视频回到文件夹列表
		if (keyCode == KeyEvent.KEYCODE_BACK && gallery != null) {
			// Clearing gallery before showlist puts the screen back in list state. The next Back
			// then reaches the default handling, and the menu items disappear.
			gallery = null;
			showlist();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public boolean onPrepareOptionsMenu(Menu menu) {
		// The menu is rebuilt every time it opens, so it reflects both whether the video view is
		// showing and the current admin state.
		menu.clear();
		if (ImageManager.getAdmin() != 0 && gallery != null) {
			menu.add(0, 4, 1, getString(R.string.app_AllxuhLock)).setIcon(R.drawable.vlock);
			menu.add(0, 5, 2, getString(R.string.app_ALLUnLock)).setIcon(R.drawable.unlock);
		}
		return true;
	}

	/**
	 * 4 锁定、5 解锁当前文件夹的全部视频，与图片共用 Potolistdao 的锁定记录
	 */
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		Potolistdao podao = new Potolistdao(this);
		for (Images image : AdvancedVideo.bucket.getImages()) {
			// A path counts as locked when findbyname returns a non-empty string. The checks stop
			// lock from adding a path twice and unlock from deleting a path that is not there.
			boolean locked = podao.findbyname(image.get_data()).length() > 0;
			if (item.getItemId() == 4 && !locked) {
				podao.addnew(image.get_data(), "");
			} else if (item.getItemId() == 5 && locked) {
				podao.deletehave(image.get_data());
			}
		}
		Toast.makeText(this, getString(R.string.app_Successful), Toast.LENGTH_SHORT).show();
		((BaseAdapter) gallery.getAdapter()).notifyDataSetChanged();
		return false;
	}
}
