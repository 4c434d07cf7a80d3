/*
 * Stand-in for the Doumob push-ad SDK, which is not part of this app and is not served by a
 * registry. It keeps only the members the app calls and shows no ads: push messages are never
 * received.
 */
package com.doumob.main;

import android.content.Context;

public class PushAdsManager {

	private static final PushAdsManager INSTANCE = new PushAdsManager();

	public static PushAdsManager getInit() {
		return INSTANCE;
	}

	public void receivePushMessage(Context context, String appKey) {
	}
}
