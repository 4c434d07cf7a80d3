package com.dorroro.mygalley;

import android.content.Intent;

/**
 * Data for one list row: an int bitmap value, a main text, two extra texts, three widths and an
 * Intent.
 */
public class Lisviewitem {
	private int weatherBitmap;
	private String weatherText;
	
	private int btnWidth1;
	private int btnWidth2;
	private int btnWidth3;
	private String weatherText1;
	private String weatherText2;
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
	public String getWeatherText1() {
		return weatherText1;
	}
	public void setWeatherText1(String weatherText1) {
		this.weatherText1 = weatherText1;
	}
	public String getWeatherText2() {
		return weatherText2;
	}
	public void setWeatherText2(String weatherText2) {
		this.weatherText2 = weatherText2;
	}
	
	/**
	 * Only the bitmap, main text and first width are set here. The other widths stay 0, and the
	 * extra texts and Intent stay null until their setters run.
	 */
	public Lisviewitem(int bitmap, String text, int iWidth1) {
		weatherBitmap = bitmap;
		weatherText = text;
		btnWidth1 = iWidth1;
	}
	/**
	 * Sets every field: bitmap, main text, the two extra texts, the three widths and the Intent.
	 */
	public Lisviewitem(int bitmap, String text, String text1, String text2, int iWidth1,
			int iWidth2, int iWidth3, Intent intent) {
		this(bitmap, text, iWidth1);
		weatherText1 = text1;
		weatherText2 = text2;
		btnWidth2 = iWidth2;
		btnWidth3 = iWidth3;
		intetemp = intent;
	}
	public int getWeatherBitmap() {
		return this.weatherBitmap;
	}
	public void setWeatherBitmap(int weatherBitmap) {
		this.weatherBitmap = weatherBitmap;
	}
	public String getWeatherText() {
		return this.weatherText;
	}
	public void setWeatherText(String weatherText) {
		this.weatherText = weatherText;
	}
}
