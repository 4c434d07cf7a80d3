/*
 * Stand-in for the device's media store, which Robolectric does not have. It serves the image,
 * video and video-thumbnail tables behind MediaStore's EXTERNAL_CONTENT_URIs from the files found
 * under external storage at each query, with the columns taken from each file, and honours the
 * projection, selection, its arguments and the sort order by querying an in-memory SQLite copy.
 * No thumbnails are made, so the thumbnail table is always empty. Tests and the start register it
 * with Robolectric (authority "media"); the app's manifest does not declare it.
 */
package com.android.providers.media;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.MatrixCursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.Environment;
import android.webkit.MimeTypeMap;

import java.io.File;

public class MediaProvider extends ContentProvider {

	private static final String MEDIA_COLUMNS = " (_id INTEGER, _data TEXT, _size INTEGER,"
			+ " _display_name TEXT, title TEXT, mime_type TEXT, date_added INTEGER,"
			+ " date_modified INTEGER, bucket_id TEXT, bucket_display_name TEXT)";

	@Override
	public boolean onCreate() {
		return true;
	}

	/** content://media/external/images/media, .../video/media, .../video/thumbnails */
	@Override
	public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs,
			String sortOrder) {
		String table = uri.getPathSegments().get(1);
		if (uri.getLastPathSegment().equals("thumbnails")) {
			table += "thumbnails";
		}
		SQLiteDatabase db = SQLiteDatabase.create(null);
		try {
			db.execSQL("CREATE TABLE images" + MEDIA_COLUMNS);
			db.execSQL("CREATE TABLE video" + MEDIA_COLUMNS);
			db.execSQL("CREATE TABLE videothumbnails (_id INTEGER, _data TEXT, video_id INTEGER, kind INTEGER)");
			scan(db, Environment.getExternalStorageDirectory());
			Cursor rows = db.query(table, projection, selection, selectionArgs, null, null, sortOrder);
			MatrixCursor copy = new MatrixCursor(rows.getColumnNames());
			while (rows.moveToNext()) {
				Object[] row = new Object[rows.getColumnCount()];
				for (int i = 0; i < row.length; i++) {
					row[i] = rows.getType(i) == Cursor.FIELD_TYPE_INTEGER ? (Object) rows.getLong(i)
							: rows.getString(i);
				}
				copy.addRow(row);
			}
			rows.close();
			return copy;
		} finally {
			db.close();
		}
	}

	private void scan(SQLiteDatabase db, File dir) {
		File[] files = dir.listFiles();
		if (files == null) {
			return;
		}
		for (File file : files) {
			if (file.isDirectory()) {
				scan(db, file);
				continue;
			}
			String name = file.getName();
			int dot = name.lastIndexOf('.');
			String mime = dot < 0 ? null : MimeTypeMap.getSingleton()
					.getMimeTypeFromExtension(name.substring(dot + 1).toLowerCase());
			if (mime == null || !(mime.startsWith("image/") || mime.startsWith("video/"))) {
				continue;
			}
			ContentValues values = new ContentValues();
			values.put("_data", file.getAbsolutePath());
			values.put("_size", file.length());
			values.put("_display_name", name);
			values.put("title", name.substring(0, dot));
			values.put("mime_type", mime);
			values.put("date_added", file.lastModified() / 1000);
			values.put("date_modified", file.lastModified() / 1000);
			values.put("bucket_id", String.valueOf(dir.getAbsolutePath().toLowerCase().hashCode()));
			values.put("bucket_display_name", dir.getName());
			String table = mime.startsWith("image/") ? "images" : "video";
			values.put("_id", DatabaseUtils.queryNumEntries(db, table) + 1);
			db.insert(table, null, values);
		}
	}

	@Override
	public String getType(Uri uri) {
		return null;
	}

	@Override
	public Uri insert(Uri uri, ContentValues values) {
		return null;
	}

	@Override
	public int delete(Uri uri, String selection, String[] selectionArgs) {
		return 0;
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
		return 0;
	}
}
