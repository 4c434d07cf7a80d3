/*
 * Shows a list of image paths received in the "bucket" string-array extra as a large ImageSwitcher
 * above a Gallery strip. onCreate shows a progress dialog and starts LoadingThread, which only
 * posts a message to mHandler; the handler runs setUpView on the main thread and then dismisses
 * the dialog. Position indexes mStrThumbIds and is changed by strip taps and sideways flings. A
 * single tap opens MultiTouch3 with the current path and the whole path list. The views load
 * images by file URI, while the bucket from ImageManager is loaded into mImageIds.
 */
package com.dorroro.mygalley;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.Gallery;
import android.widget.ImageSwitcher;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import com.dorroro.mygalley.model.Bucket;
import com.dorroro.mygalley.model.Images;
import com.dorroro.mygalley.ui.ImageAdapterg2;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 *  此activity用来浏览图片
 *
 */
public class PictureScannerActivity2 extends Activity implements
        AdapterView.OnItemClickListener, GestureDetector.OnGestureListener, ViewSwitcher.ViewFactory {
    public List<Images> mImageIds;
    Bucket bucket;
    private Gallery mGallery;
    /**
     * Paths from the "bucket" extra; the first one is shown at start, so the array must be
     * non-empty when setUpView runs.
     */
    private String[] mStrThumbIds;
    private ImageAdapterg2 mImageAdapter;
    private ImageSwitcher mImageSwitcher;
    private TextView mtext;
    /**
     * Reused on each single tap, where it is cleared and refilled from mStrThumbIds so repeated
     * taps do not pile up entries.
     */
    private ArrayList<String> infomations = new ArrayList<String>();
    private final int FLIP_DISTANCE = 50;
    private Integer[] mThumbIds;
    public int Position;
    private GestureDetector detector;
    ProgressDialog m_pDialog;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.main3);
        mStrThumbIds = getIntent().getStringArrayExtra("bucket");
        bucket = ImageManager.bucket;
        initData();
        // The dialog must exist before the thread starts, because the handler reads m_pDialog when
        // the message arrives.
        m_pDialog = ProgressDialog.show(PictureScannerActivity2.this, getString(R.string.app_Waiting), getString(R.string.app_Scanning));

        new LoadingThread(this).start();
    }

    /**
     * 初始化布局
     */
    private void setUpView() {
        mImageSwitcher = (ImageSwitcher) findViewById(R.id.switcher);
        mGallery = (Gallery) findViewById(R.id.gallery);
        mImageSwitcher.setFactory(this);
        mImageSwitcher.setInAnimation(AnimationUtils.loadAnimation(this,
                android.R.anim.fade_in));
        mImageSwitcher.setOutAnimation(AnimationUtils.loadAnimation(this,
                android.R.anim.fade_out));

        // Loads straight from the file by URI, not through creatbit.
        mImageSwitcher.setImageURI(Uri.fromFile(new File(mStrThumbIds[0])));
        mImageAdapter = new ImageAdapterg2(this, mStrThumbIds);
        mGallery.setAdapter(mImageAdapter);
        try {
            mGallery.setOnItemClickListener(this);
        } catch (Exception e) {
            System.out.print(e);
        }

    }

    /**
     *                        初始化数组列
     */
    private void initData() {
        mImageIds = bucket.getImages();
        detector = new GestureDetector(this);
        Position = 0;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return detector.onTouchEvent(event);
    }

    public boolean onDown(MotionEvent e) {
        return false;
    }

    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
            float velocityY) {
        // Position indexes mStrThumbIds, the paths this screen was given, and stops at its ends.
        if ((e1.getX() - e2.getX() > FLIP_DISTANCE)
                && (Position < mStrThumbIds.length - 1)) {
            setPosition(++Position);
            mImageSwitcher.setImageURI(Uri.fromFile(new File(
                    mStrThumbIds[Position])));

        } else if ((e2.getX() - e1.getX() > FLIP_DISTANCE) && (Position > 0)) {
            setPosition(--Position);
            mImageSwitcher.setImageURI(Uri.fromFile(new File(
                    mStrThumbIds[Position])));

        }
        return true;
    }

    public void onLongPress(MotionEvent e) {

    }

    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
            float distanceY) {
        return false;
    }

    public void onShowPress(MotionEvent e) {

    }

    /**
     * Passes the current path as "id" and every path as "mImageIds" to MultiTouch3.
     */
    public boolean onSingleTapUp(MotionEvent e) {
        Intent intent = new Intent(PictureScannerActivity2.this,
                MultiTouch3.class);
        Bundle bundle2 = new Bundle();
        infomations.clear();
        for (int i = 0; i < mStrThumbIds.length; i++) {
            infomations.add(mStrThumbIds[i]);
        }
        bundle2.putString("id", mStrThumbIds[getPosition()]);
        bundle2.putStringArrayList("mImageIds", infomations);
        intent.putExtras(bundle2);
        startActivity(intent);
        overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
        return true;
    }

    private void setPosition(int position) {
        Position = position;
    }

    private int getPosition() {
        return Position;
    }

    public View makeView() {
        ImageView i = new ImageView(this);
        i.setBackgroundColor(Color.BLACK);
        i.setScaleType(ImageView.ScaleType.FIT_CENTER);
        i.setLayoutParams(new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.FILL_PARENT, FrameLayout.LayoutParams.FILL_PARENT));
        return i;
    }

    /**
     * The strip position is used as the index into mStrThumbIds.
     */
    public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
        setPosition(position);
        mImageSwitcher
                .setImageURI(Uri.fromFile(new File(mStrThumbIds[position])));
    }

    /**
     * 生成缩略图
     */
    public Bitmap creatbit(Images images) {
        Bitmap bit = null;

        BitmapFactory.Options options = new BitmapFactory.Options();
        // For example, 80000 bytes gives 4, whose square root is 2, so the sample size is 2;
        // anything under 20000 bytes gives 0, which becomes 1.
        int be = (int) (images.get_size() / 20000);
        be = (int) (Math.sqrt(be));
        if (be > 2) {
            // do nothing
        } else if (be == 0) {
            be = 1;
        }
        options.inSampleSize = be;

        try {
            bit = BitmapFactory.decodeFile(images.get_data(), options);
        } catch (Exception e) {
            // 解码失败时下面改用文件描述符解码
        }

        if (bit == null) {
            System.gc();
            FileInputStream fs = null;
            try {
                fs = new FileInputStream(images.get_data());
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            }

            options.inPreferredConfig = Bitmap.Config.RGB_565;
            options.inPurgeable = true;
            options.inInputShareable = true;
            options.inTempStorage = new byte[32 * 1024];
            try {
                if (fs != null)
                    bit = BitmapFactory.decodeFileDescriptor(fs.getFD(), null,
                            options);
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                if (fs != null) {
                    try {
                        fs.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
        return bit;
    }

    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Any key, not only Back, finishes the screen before the default handling runs.
        finish();
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Does no loading itself; it only sends message 0 so the view setup happens in the handler.
     */
    private class LoadingThread extends Thread {
        private PictureScannerActivity2 activity;

        public LoadingThread(PictureScannerActivity2 act) {
            activity = act;
        }

        public void run() {
            activity.mHandler.sendEmptyMessage(0);
        }
    }

    /**
     * Created with the no-argument constructor while the activity is constructed, so it is bound
     * to the main thread's looper and handleMessage may touch views.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            setUpView();

            // Checked so the dialog is dismissed only while it is still showing.
            if (m_pDialog.isShowing()) {
                m_pDialog.dismiss();
            }
        }
    };
}
