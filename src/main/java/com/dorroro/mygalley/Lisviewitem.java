package com.dorroro.mygalley;

import android.content.Intent;

/**
 * Data for one list row: a drawable resource id, a main text, two extra texts, three widths and
 * an Intent.
 */
public class Lisviewitem {
	private int imageResource;
	private String text;
	
	private int btnWidth1;
	private int btnWidth2;
	private int btnWidth3;
	private String text1;
	private String text2;
	//点击跳转意图
	private Intent intetemp;
	public Intent getIntetemp() {
		return intetemp;
	}
	public void setIntetemp(Intent intetemp) {
		this.intetemp = intetemp;
	}
	public int getBtnWidth1() {
		return btnWidth1;
	}
	public void setBtnWidth1(int btnWidth1) {
		this.btnWidth1 = btnWidth1;
	}
	public int getBtnWidth2() {
		return btnWidth2;
	}
	public void setBtnWidth2(int btnWidth2) {
		this.btnWidth2 = btnWidth2;
	}
	public int getBtnWidth3() {
		return btnWidth3;
	}
	public void setBtnWidth3(int btnWidth3) {
		this.btnWidth3 = btnWidth3;
	}
	public String getText1() {
		return text1;
	}
	public void setText1(String text1) {
		this.text1 = text1;
	}
	public String getText2() {
		return text2;
	}
	public void setText2(String text2) {
		this.text2 = text2;
	}
	
	/**
	 * Only the bitmap, main text and first width are set here. The other widths stay 0, and the
	 * extra texts and Intent stay null until their setters run.
	 */
	public Lisviewitem(int bitmap, String text, int iWidth1) {
		imageResource = bitmap;
		this.text = text;
		btnWidth1 = iWidth1;
	}
	/**
	 * Sets every field: bitmap, main text, the two extra texts, the three widths and the Intent.
	 */
	public Lisviewitem(int bitmap, String text, String text1, String text2, int iWidth1,
			int iWidth2, int iWidth3, Intent intent) {
		this(bitmap, text, iWidth1);
		this.text1 = text1;
		this.text2 = text2;
		btnWidth2 = iWidth2;
		btnWidth3 = iWidth3;
		intetemp = intent;
	}
	public int getImageResource() {
		return this.imageResource;
	}
	public void setImageResource(int imageResource) {
		this.imageResource = imageResource;
	}
	public String getText() {
		return this.text;
	}
	public void setText(String text) {
		this.text = text;
	}
}
