/*
 * String helpers for blank checks and for cutting a file path back to its folder.
 */
package com.dorroro.mygalley.util;

public class StringUtils {

	/**
	 * null, empty and whitespace-only strings all count as null.
	 */
	public static boolean isNull(String str) {
		return str == null || str.trim().length() == 0;
	}

	/**
	 * 文件所在文件夹的路径：data 去掉文件名，例如 /sdcard/DCIM/a.jpg 得 /sdcard/DCIM/
	 */
	public static String getBucketPath(String data, String displayName) {
		// If the name is not a suffix of data, the fallback cuts after the last '/'. When data has
		// no '/', the result is an empty string.
		if (displayName != null && displayName.length() > 0 && data.endsWith(displayName)) {
			return data.substring(0, data.length() - displayName.length());
		}
		return data.substring(0, data.lastIndexOf('/') + 1);
	}
}
