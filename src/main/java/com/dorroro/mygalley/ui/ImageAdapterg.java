package com.dorroro.mygalley.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.dorroro.mygalley.model.Images;

import java.util.List;

/**
 * Thumbnail strip of pictures: VidoAdapterg with each picture decoded scaled down in place of a
 * video frame.
 */
public class ImageAdapterg extends VidoAdapterg {

	public ImageAdapterg(Context context, List<Images> list) {
		super(context, list);
	}

	@Override
	protected Bitmap createImage(Images image, BitmapFactory.Options options) {
		return BitmapFactory.decodeFile(image.get_data(), options);
	}
}
