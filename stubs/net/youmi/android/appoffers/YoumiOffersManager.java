/*
 * Stand-in for the Youmi offers-wall SDK, which is not part of this app and is not served by a
 * registry. It keeps only the members the app calls; the offers wall it opens is a short notice
 * that no offers are available.
 */
package net.youmi.android.appoffers;

import android.content.Context;
import android.widget.Toast;

public class YoumiOffersManager {

	public static void init(Context context, String appId, String appSecret) {
	}

	public static void showOffers(Context context, int type) {
		Toast.makeText(context, "精品应用推荐：暂无推荐", Toast.LENGTH_SHORT).show();
	}
}
