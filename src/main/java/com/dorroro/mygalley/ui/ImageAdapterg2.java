/*
 * Builds the Images list that ImageAdapterg expects from bare paths. Only the path, file name and
 * file size are filled, so the id and folder fields stay unset.
 */
package com.dorroro.mygalley.ui;

import android.content.Context;

import com.dorroro.mygalley.model.Images;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Thumbnail strip of pictures given by their paths.
 */
public class ImageAdapterg2 extends ImageAdapterg {

	public ImageAdapterg2(Context context, String[] paths) {
		super(context, toImages(paths));
	}

	private static List<Images> toImages(String[] paths) {
		List<Images> list = new ArrayList<Images>();
		for (String path : paths) {
			File file = new File(path);
			Images image = new Images();
			image.set_data(path);
			image.set_display_name(file.getName());
			// File.length() returns 0 for a missing file, and the int cast overflows for files of
			// 2 GB or more.
			image.set_size((int) file.length());
			list.add(image);
		}
		return list;
	}
}
