/*
 * An image viewer whose touch handler edits a single Matrix. Each gesture begins by copying the
 * current matrix into savedMatrix. Every move then rebuilds matrix from that copy plus the
 * gesture's total offset or scale, so changes do not pile up from frame to frame. show loads a
 * path and resets the matrix, and MultiTouch3 also calls it to change pictures. The menu item adds
 * path to an album chosen from the names in the "mypro" setting.
 */
package com.dorroro.mygalley;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.Toast;

import java.util.ArrayList;

/**
 * Shows the picture whose path is the extra "id": one finger drags it, two fingers zoom it. The
 * options menu adds it to an album.
 */
public class MultiTouch extends Activity implements View.OnTouchListener {
	private static final int NONE = 0;
	private static final int DRAG = 1;
	private static final int ZOOM = 2;

	/**
	 * These are package-visible, so MultiTouch3 and the tests read the view and the current path
	 * directly.
	 */
	ImageView imageView;
	String path;
	Matrix matrix = new Matrix();
	private Matrix savedMatrix = new Matrix();
	private int mode = NONE;
	private PointF start = new PointF();
	private PointF mid = new PointF();
	/**
	 * The distance between the fingers when the second finger went down; the zoom factor is the
	 * current distance divided by this.
	 */
	private float oldDist = 1f;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// requestWindowFeature has to be called before the content is set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.multitouch);
		imageView = (ImageView) findViewById(R.id.imageView);
		imageView.setOnTouchListener(this);
		show(getIntent().getExtras().getString("id"));
	}

	/**
	 * 显示图片，缩放和位置复原
	 */
	protected void show(String strpath) {
		path = strpath;
		// The picture is decoded at full size, without a sample size.
		imageView.setImageBitmap(BitmapFactory.decodeFile(path));
		matrix.reset();
		imageView.setImageMatrix(matrix);
	}

	public boolean onTouch(View v, MotionEvent event) {
		// ACTION_MASK strips the pointer-index bits, so a second finger going down or up arrives
		// as POINTER_DOWN or POINTER_UP whichever finger it is.
		switch (event.getAction() & MotionEvent.ACTION_MASK) {
		case MotionEvent.ACTION_DOWN:
			savedMatrix.set(matrix);
			start.set(event.getX(), event.getY());
			mode = DRAG;
			break;
		case MotionEvent.ACTION_POINTER_DOWN:
			oldDist = spacing(event);
			// A pinch that starts with the fingers 10 px or less apart is ignored and the mode
			// stays DRAG. This also avoids dividing by a near-zero oldDist later.
			if (oldDist > 10f) {
				savedMatrix.set(matrix);
				// The zoom pivots on the midpoint between the two fingers at the start of the
				// pinch.
				mid.set((event.getX(0) + event.getX(1)) / 2, (event.getY(0) + event.getY(1)) / 2);
				mode = ZOOM;
			}
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_POINTER_UP:
			// Lifting any finger ends the gesture. The finger that remains does nothing until a
			// new ACTION_DOWN.
			mode = NONE;
			break;
		case MotionEvent.ACTION_MOVE:
			if (mode == DRAG) {
				matrix.set(savedMatrix);
				matrix.postTranslate(event.getX() - start.x, event.getY() - start.y);
			} else if (mode == ZOOM && spacing(event) > 10f) {
				matrix.set(savedMatrix);
				// Example: the fingers start 100 px apart and are now 150 px apart, so the saved
				// matrix is scaled by 1.5 around mid.
				float scale = spacing(event) / oldDist;
				matrix.postScale(scale, scale, mid.x, mid.y);
			}
			break;
		}
		imageView.setImageMatrix(matrix);
		return true;
	}

	// 两指间的距离
	private float spacing(MotionEvent event) {
		float x = event.getX(0) - event.getX(1);
		float y = event.getY(0) - event.getY(1);
		return (float) Math.sqrt(x * x + y * y);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		menu.add(0, 1, 1, getString(R.string.app_Addto)).setIcon(R.drawable.add);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if (item.getItemId() == 1) {
			addtoalbum();
		}
		return false;
	}

	/**
	 * 选择专辑（Paramdef 的专辑名），把当前图片加入其中
	 */
	private void addtoalbum() {
		final ArrayList<String> names = new ArrayList<String>();
		// All album names are stored in one comma-separated setting. Empty pieces from leading,
		// trailing or doubled commas are dropped, so each dialog index matches an entry in names.
		for (String name : new ParamtePdao(this).findbyname("mypro").split(",")) {
			if (name.length() > 0) {
				names.add(name);
			}
		}
		new AlertDialog.Builder(this).setTitle(getString(R.string.app_Selectalbum))
				.setItems(names.toArray(new String[0]), new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						// which indexes the filtered names list, the same array the dialog shows.
						new ParamterPddao(MultiTouch.this).Save(names.get(which), path);
						Toast.makeText(MultiTouch.this, getString(R.string.app_Picturesadded),
								Toast.LENGTH_SHORT).show();
					}
				}).setNegativeButton(getString(R.string.app_Cancel), null).show();
	}
}
