/*
 * A plain value object for one media store row, with fields named after the store's columns. Each
 * getter and setter reads or writes its field directly, with no checks.
 */
package com.dorroro.mygalley.model;

/**
 * One picture or video row of the media store: id, file path, size, file name and its folder.
 */
public class Images {

	/**
	 * The int fields default to 0 and the strings to null until they are set.
	 */
	private int _id;
	private String _data;
	private int _size;
	private String _display_name;
	private String bucket_id;
	private String bucket_display_name;

	public int get_id() {
		return _id;
	}

	public void set_id(int _id) {
		this._id = _id;
	}

	public String get_data() {
		return _data;
	}

	public void set_data(String _data) {
		this._data = _data;
	}

	public int get_size() {
		return _size;
	}

	public void set_size(int _size) {
		this._size = _size;
	}

	public String get_display_name() {
		return _display_name;
	}

	public void set_display_name(String _display_name) {
		this._display_name = _display_name;
	}

	public String getBucket_id() {
		return bucket_id;
	}

	public void setBucket_id(String bucket_id) {
		this.bucket_id = bucket_id;
	}

	public String getBucket_display_name() {
		return bucket_display_name;
	}

	public void setBucket_display_name(String bucket_display_name) {
		this.bucket_display_name = bucket_display_name;
	}

	@Override
	public String toString() {
		// Every field is printed, and unset strings appear as null.
		return "Images [_id=" + _id + ", _data=" + _data + ", _size=" + _size
				+ ", _display_name=" + _display_name + ", bucket_id=" + bucket_id
				+ ", bucket_display_name=" + bucket_display_name + "]";
	}
}
