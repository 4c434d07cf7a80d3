/*
 * Stand-in for the Umeng analytics SDK, which is not part of this app. It keeps only the members
 * the app calls and reports nothing.
 */
package com.umeng.analytics;

import android.content.Context;

public class MobclickAgent {

	public static void onResume(Context context) {
	}

	public static void onPause(Context context) {
	}
}
