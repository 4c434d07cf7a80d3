/*
 * Adds paging to MultiTouch over the list of paths in the "mImageIds" extra. A GestureDetector fed
 * from onTouch turns horizontal flings longer than FLIP_DISTANCE into show calls for the
 * neighbouring path. The parent still handles drag and zoom on the same events. Menu item 2
 * removes the shown path from the album named by the "clud" setting and closes the viewer.
 */
package com.dorroro.mygalley;

import android.os.Bundle;
import android.view.GestureDetector;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Toast;

import com.dorroro.mygalley.ui.Paramterdao;

import java.util.ArrayList;

/**
 * MultiTouch over an album's paths (extra "mImageIds"): a swipe shows the next or previous path,
 * and the options menu also removes the shown picture from the album last opened (setting "clud").
 */
public class MultiTouch3 extends MultiTouch {
	private final int FLIP_DISTANCE = 50;
	private ArrayList<String> mImageIds;
	private GestureDetector detector;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mImageIds = getIntent().getExtras().getStringArrayList("mImageIds");
		detector = new GestureDetector(this, new GestureDetector.SimpleOnGestureListener() {
			@Override
			public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
				// The position is looked up from path on every fling, so it follows pictures shown
				// by earlier flings. A path missing from the list gives -1, which allows only a
				// leftward fling, and that goes to index 0.
				int position = mImageIds.indexOf(path);
				// A move more than 50 px to the left shows the next path, and one to the right
				// shows the previous path. Nothing happens at either end of the list.
				if (e1.getX() - e2.getX() > FLIP_DISTANCE && position < mImageIds.size() - 1) {
					show(mImageIds.get(position + 1));
				} else if (e2.getX() - e1.getX() > FLIP_DISTANCE && position > 0) {
					show(mImageIds.get(position - 1));
				}
				return true;
			}
		});
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		detector.onTouchEvent(event);
		// The detector only watches the events. The parent still receives every one, so dragging
		// and zooming keep working during a swipe.
		return super.onTouch(v, event);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		super.onCreateOptionsMenu(menu);
		menu.add(0, 2, 2, getString(R.string.app_Delete)).setIcon(R.drawable.delete);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if (item.getItemId() == 2) {
			String album = new Paramterdao(this).findbyname("clud");
			new ParamterPddao(this).Delte(album, path);
			Toast.makeText(this, getString(R.string.app_Successful), Toast.LENGTH_SHORT).show();
			// The viewer closes right after the removal instead of moving to another picture.
			finish();
		}
		return super.onOptionsItemSelected(item);
	}
}
