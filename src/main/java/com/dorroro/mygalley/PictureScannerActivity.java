/*
 * Shows the images of the bucket held in ImageManager.bucket as a large ImageSwitcher above a
 * Gallery strip, and the user moves through them by tapping a strip item or flinging sideways.
 * Position tracks the shown image. onItemClick and onFling change it and decode the new image with
 * creatbit, while a single tap opens MultiTouch on the current path. When ImageManager.getAdmin()
 * is non-zero, the options menu offers lock-all, unlock-all and delete-all, each confirmed in a
 * dialog. Locking and unlocking add or remove per-path Potolistdao records, and deletion removes
 * files, refreshes the bucket list and sets the Paramterdao "del" flag that onResume checks to
 * rebuild the strip.
 */
package com.dorroro.mygalley;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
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
import android.widget.Toast;
import android.widget.ViewSwitcher;

import com.dorroro.mygalley.model.Bucket;
import com.dorroro.mygalley.model.Images;
import com.dorroro.mygalley.ui.ImageAdapterg;
import com.dorroro.mygalley.ui.Paramterdao;
import com.dorroro.mygalley.ui.Potolistdao;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.List;

/**
 *  此activity用来浏览图片
 *
 */
public class PictureScannerActivity extends Activity implements
        AdapterView.OnItemClickListener, GestureDetector.OnGestureListener, ViewSwitcher.ViewFactory {
    /**
     * Images of the current bucket, set by initData and indexed by Position for the large view.
     */
    public List<Images> mImageIds;
    /**
     * Taken from the static ImageManager.bucket in onCreate, and again in onResume when the del
     * flag is "1"; the lock, unlock and delete loops walk its images.
     */
    Bucket bucket;
    private Gallery mGallery;
    private ImageAdapterg mImageAdapter;
    private ImageSwitcher mImageSwitcher;
    /**
     * Minimum horizontal travel, in pixels, between the down and up points of a fling before it
     * changes the image.
     */
    private final int FLIP_DISTANCE = 50;
    /**
     * Index of the image shown in the switcher, from 0 to mImageIds.size() - 1; onSingleTapUp
     * reads it to pick the path it passes on.
     */
    public int Position;
    private GestureDetector detector;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.main3);
        // bucket must be set before initData reads its images, and initData must run before
        // setUpView, which reads mImageIds.get(0).
        bucket = ImageManager.bucket;
        initData();
        setUpView();
    }

    public boolean onCreateOptionsMenu(Menu menu) {
       
        // The three bulk actions are offered only when ImageManager.getAdmin() is non-zero; the
        // item ids 4, 5 and 2 are the ones onOptionsItemSelected switches on.
        if (ImageManager.getAdmin() != 0) {
            menu.add(0, 4, 1, this.getString(R.string.app_AllxuhLock)).setIcon(R.drawable.vlock);
            menu.add(0, 5, 2, this.getString(R.string.app_ALLUnLock)).setIcon(R.drawable.unlock);
            menu.add(0, 2, 3, this.getString(R.string.app_ALLDelete)).setIcon(R.drawable.deleall);
        }

        return true;
    }

    public boolean onOptionsItemSelected(MenuItem item) {
        // Each id opens a confirmation dialog, and nothing changes until its positive button is
        // pressed.
        switch (item.getItemId()) {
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
     * 删除指定文件
     * 
     * @param filePathAndName
     *            String 文件路径及名称 如c:/fqf.txt
     * @return boolean
     */
    public boolean delFile(String filePathAndName) {
        // This returns true when the file is gone, also when it was missing, and false when
        // delete() fails or an exception is thrown.
        try {
            File myDelFile = new File(filePathAndName);
            if (myDelFile.exists()) {
                return myDelFile.delete();
            }
            return true;
        } catch (Exception e) {

            System.out.println("删除文件操作出错! " + e.getMessage());
            return false;
        }

    }

    /**
     * 删除所选择的文件夹
     */
    private boolean delallflies() {

        // For each image the file is deleted, and then its Potolistdao record is removed; a file
        // that stays keeps its record. Returns false if any file stays.
        Potolistdao podao = new Potolistdao(this);
        boolean deleted = true;
        for (int i = 0; i < bucket.getImageCount(); i++) {

            if (delFile(bucket.getImages().get(i).get_data()))
                podao.deletehave(bucket.getImages().get(i).get_data());
            else deleted = false;
        }
        return deleted;
    }

    /**
     * 删除所选择的文夹
     */
    public void deletepick() {
        AlertDialog.Builder ad = new AlertDialog.Builder(this);
        ad.setTitle(this.getString(R.string.app_Delete));

        LayoutInflater factory = LayoutInflater.from(this);
        View DialogView = factory.inflate(R.layout.dailon, null);
        // The layout's password TextView is reused here to show the confirmation text.
        TextView textv = (TextView) DialogView.findViewById(R.id.password);
        textv.setText(this.getString(R.string.app_aDelete));
        ad.setView(DialogView);
        ad.setPositiveButton(this.getString(R.string.app_Delete),
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface arg0, int arg1) {

                        // Files are deleted first, then the bucket list is rebuilt from storage,
                        // the toast reports whether every file went, and the "del" flag is set to
                        // "1" before this screen closes.
                        boolean deleted = delallflies();
                        ImageManager.reloadAllBucketList(PictureScannerActivity.this);
                        Toast.makeText(PictureScannerActivity.this,
                                getString(deleted ? R.string.app_Successful : R.string.app_Failed),
                                Toast.LENGTH_SHORT).show();
                        Paramterdao pardao = new Paramterdao(
                                PictureScannerActivity.this);
                        pardao.Updatedel("1");
                        finish();
                    }
                });

        ad.setNegativeButton(this.getString(R.string.app_Cancel),
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface arg0, int arg1) {
                    }
                });

        ad.show();
    }

    /**
     * 解锁所选择的文件夹
     */
    public void unlockallpick() {
        AlertDialog.Builder ad = new AlertDialog.Builder(this);
        ad.setTitle(this.getString(R.string.app_UnLock));

        LayoutInflater factory = LayoutInflater.from(this);
        View DialogView = factory.inflate(R.layout.dailon, null);
        TextView textv = (TextView) DialogView.findViewById(R.id.password);
        textv.setText(this.getString(R.string.app_SuretoUnlock));
        ad.setView(DialogView);
        ad.setPositiveButton(this.getString(R.string.app_UnLock),
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface arg0, int arg1) {

                        // Afterwards reload restarts this screen with the same intent so it is
                        // built again.
                        unlockallflies();
                        Toast.makeText(PictureScannerActivity.this,
                                getString(R.string.app_Successful), Toast.LENGTH_SHORT).show();
                        reload();
                    }
                });

        ad.setNegativeButton(this.getString(R.string.app_Cancel),
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface arg0, int arg1) {
                    }
                });

        ad.show();
    }

    /**
     * 解锁全部文件
     */
    private void unlockallflies() {

        Potolistdao podao = new Potolistdao(this);
        for (int i = 0; i < bucket.getImageCount(); i++) {

            // Only paths for which findbyname returns a non-empty string have their record
            // removed; other paths are left as they are.
            String strnewname = podao.findbyname(bucket.getImages().get(i).get_data());
            if (strnewname.length() > 0)

            {
                podao.deletehave(bucket.getImages().get(i).get_data());

            }
        }
    }

    /**
     * 锁定所选择的文件夹
     */
    public void lockallpick() {
        AlertDialog.Builder ad = new AlertDialog.Builder(this);
        ad.setTitle(this.getString(R.string.app_Lock));

        LayoutInflater factory = LayoutInflater.from(this);
        View DialogView = factory.inflate(R.layout.dailon, null);
        TextView textv = (TextView) DialogView.findViewById(R.id.password);
        textv.setText(this.getString(R.string.app_Suretovlock));
        ad.setView(DialogView);
        ad.setPositiveButton(this.getString(R.string.app_OK),
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface arg0, int arg1) {

                        lockallflies();
                        Toast.makeText(PictureScannerActivity.this,
                                getString(R.string.app_Successful), Toast.LENGTH_SHORT).show();
                        reload();
                    }
                });

        ad.setNegativeButton(this.getString(R.string.app_Cancel),
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface arg0, int arg1) {
                    }
                });

        ad.show();
    }

    /**
     * 锁定全部文件
     */
    private void lockallflies() {

        Potolistdao podao = new Potolistdao(this);
        for (int i = 0; i < bucket.getImageCount(); i++) {

            String strnewname = podao.findbyname(bucket.getImages().get(i).get_data());
            // A record with an empty second value is added only for paths whose findbyname result
            // is empty.
            if (strnewname.length() == 0)

            {
                podao.addnew(bucket.getImages().get(i).get_data(), "");

            }
        }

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
        // Needs at least one image, because the first one is decoded with creatbit and shown
        // before the strip is filled.
        Drawable drawable = new BitmapDrawable(creatbit(mImageIds.get(0)));
        mImageSwitcher.setImageDrawable(drawable);
        // onItemClick uses strip positions directly as indexes into mImageIds.
        mImageAdapter = new ImageAdapterg(this,bucket.getImages());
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
        // The detector calls back into this activity's OnGestureListener methods and is fed by
        // onTouchEvent.
        detector = new GestureDetector(this);
        // Each call starts again at the first image.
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
        // A leftward swipe (down x minus up x above 50) moves to the next image unless already at
        // the last. For example, x going from 300 to 200 gives 100 and advances, while a 40-pixel
        // swipe does nothing. A rightward swipe moves back unless Position is 0.
        if ((e1.getX() - e2.getX() > FLIP_DISTANCE)
                && (Position < mImageIds.size() - 1)) {
            setPosition(++Position);
            Drawable drawable = new BitmapDrawable(creatbit(mImageIds
                    .get(Position)));
            mImageSwitcher.setImageDrawable(drawable);

        } else if ((e2.getX() - e1.getX() > FLIP_DISTANCE) && (Position > 0)) {
            setPosition(--Position);
            Drawable drawable = new BitmapDrawable(creatbit(mImageIds
                    .get(Position)));
            mImageSwitcher.setImageDrawable(drawable);

        }
        // Returns true even when no image changed.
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
     * Opens MultiTouch on the current image, passing its path under both "id" and "tempid".
     */
    public boolean onSingleTapUp(MotionEvent e) {
        Intent intent = new Intent(PictureScannerActivity.this,
                MultiTouch.class);
        Bundle bundle2 = new Bundle();
        bundle2.putString("id", bucket.getImages().get(getPosition())
                .get_data());
        bundle2.putString("tempid", bucket.getImages().get(getPosition())
                .get_data());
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

    /**
     * Called by the ImageSwitcher for its child views; each is a black, full-size ImageView that
     * scales the image to fit.
     */
    public View makeView() {
        ImageView i = new ImageView(this);
        i.setBackgroundColor(Color.BLACK);
        i.setScaleType(ImageView.ScaleType.FIT_CENTER);
        i.setLayoutParams(new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.FILL_PARENT, FrameLayout.LayoutParams.FILL_PARENT));
        return i;
    }

    /**
     * The strip position becomes Position, so later flings continue from the tapped image.
     */
    public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
        setPosition(position);
        Drawable drawable = new BitmapDrawable(creatbit(mImageIds.get(position)));
        mImageSwitcher.setImageDrawable(drawable);
    }

    /**
     * 生成缩略图
     */
    public Bitmap creatbit(Images images) {
        Bitmap bit = null;

        BitmapFactory.Options options = new BitmapFactory.Options();
        // The sample size is the truncated square root of the file size divided by 20000. A
        // 500000-byte file gives 25, then 5, so a sample size of 5 is requested. Sizes under 20000
        // give 0, which becomes 1 for full size.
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

        // If decodeFile gave no bitmap, the file is reopened as a stream and decoded through its
        // descriptor with the 16-bit RGB_565 config and a 32 KB scratch buffer. The result stays
        // null if the file cannot be opened or that decode also fails.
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
                // The stream is closed in finally, whatever the decode did.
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
        // Back finishes this screen before the default key handling runs.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
        }
        return super.onKeyDown(keyCode, event);
    }

    public void onResume() {
        Paramterdao pardao = new Paramterdao(PictureScannerActivity.this);
        String strtemp = pardao.findbyname("del");
        // When the "del" flag is "1", the bucket is read again from ImageManager, Position returns
        // to 0 and the strip is rebuilt; the large image is not redrawn here.
        if (strtemp.equals("1")) {
            this.bucket = ImageManager.bucket;

            initData();
            mImageAdapter = new ImageAdapterg(this,bucket.getImages());

            mGallery.setAdapter(mImageAdapter);
        }

        super.onResume();
    }

    public void reload() {
        // The same intent is restarted with transitions turned off around both finish and
        // startActivity, so the screen appears to refresh in place.
        Intent intent = getIntent();
        overridePendingTransition(0, 0);
        intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
        finish();
        overridePendingTransition(0, 0);
        startActivity(intent);
    }
}
