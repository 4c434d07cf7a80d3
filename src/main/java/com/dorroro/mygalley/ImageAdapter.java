/*
 * Turns a list of Images into bitmaps with reflections for a gallery. The constructor copies each
 * path into uri and sizes mBitmaps to match. createReflectedImages decodes every path and fills
 * mBitmaps, and getView shows mBitmaps[position]. createReflectedImages must run before views are
 * shown: until then, or wherever a path fails to decode, the slot stays null and the ImageView is
 * blank.
 */
package com.dorroro.mygalley;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Shader;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Gallery;
import android.widget.ImageView;

import com.dorroro.mygalley.model.Images;

import java.util.List;

/**
 * Adapter of GalleryFlow: each picture with its reflection below. uri[i] is the path of item i.
 */
public class ImageAdapter extends BaseAdapter {
	// 图片缩小到约这个宽度
	private static final int IMAGE_WIDTH = 240;
	private Context mContext;
	private Bitmap[] mBitmaps;
	public String[] uri;

	public ImageAdapter(Context c, List<Images> images) {
		mContext = c;
		uri = new String[images.size()];
		for (int i = 0; i < uri.length; i++) {
			uri[i] = images.get(i).get_data();
		}
		mBitmaps = new Bitmap[uri.length];
	}

	/**
	 * 生成倒影：原图下方接上翻转的下半张，再由半透明渐变到透明。
	 */
	public boolean createReflectedImages() {
		final int reflectionGap = 4;
		for (int i = 0; i < uri.length; i++) {
			// The first decode reads only the picture's bounds. inSampleSize is the integer ratio
			// of the width to IMAGE_WIDTH, so a 1000 px wide picture gets 4. Anything under 480 px
			// wide gets 1, because the max keeps the result from reaching 0.
			BitmapFactory.Options options = new BitmapFactory.Options();
			options.inJustDecodeBounds = true;
			BitmapFactory.decodeFile(uri[i], options);
			options.inSampleSize = Math.max(1, options.outWidth / IMAGE_WIDTH);
			options.inJustDecodeBounds = false;
			Bitmap originalImage = BitmapFactory.decodeFile(uri[i], options);
			// Pictures that fail to decode, or are less than 2 px high, are skipped because the
			// reflection takes height / 2 rows, which would be zero.
			if (originalImage == null || originalImage.getHeight() < 2) {
				continue;
			}
			int width = originalImage.getWidth();
			int height = originalImage.getHeight();

			Matrix matrix = new Matrix();
			matrix.preScale(1, -1);
			// The -1 y scale flips the bottom half of the picture to make the reflection; a
			// picture 300 high gives 150 rows.
			Bitmap reflectionImage = Bitmap.createBitmap(originalImage, 0, height / 2, width,
					height / 2, matrix, false);
			// The output holds the picture plus half its height, so a picture 300 high gives a
			// bitmap 450 high.
			Bitmap bitmapWithReflection = Bitmap.createBitmap(width, height + height / 2,
					Bitmap.Config.ARGB_8888);

			Canvas canvas = new Canvas(bitmapWithReflection);
			canvas.drawBitmap(originalImage, 0, 0, null);
			// A gap of reflectionGap (4 px) separates the picture from its reflection.
			canvas.drawBitmap(reflectionImage, 0, height + reflectionGap, null);

			Paint paint = new Paint();
			paint.setShader(new LinearGradient(0, height, 0,
					bitmapWithReflection.getHeight() + reflectionGap, 0x70ffffff, 0x00ffffff,
					Shader.TileMode.CLAMP));
			// DST_IN keeps the pixels already drawn and scales their alpha by the gradient's
			// alpha. The reflection fades from alpha 0x70 at its top to fully transparent at the
			// bottom.
			paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
			canvas.drawRect(0, height, width, bitmapWithReflection.getHeight() + reflectionGap, paint);

			mBitmaps[i] = bitmapWithReflection;
		}
		return true;
	}

	public int getCount() {
		return uri.length;
	}

	public Object getItem(int position) {
		return uri[position];
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		// A new ImageView is built on every call, and convertView is ignored.
		ImageView imageView = new ImageView(mContext);
		imageView.setImageBitmap(mBitmaps[position]);
		// Every cell is IMAGE_WIDTH wide and 1.5 times as high (240 by 360). FIT_CENTER fits the
		// bitmap inside the cell without distorting it.
		imageView.setLayoutParams(new Gallery.LayoutParams(IMAGE_WIDTH, IMAGE_WIDTH * 3 / 2));
		imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
		return imageView;
	}
}
