/*
 * Stand-in for the ad offers service, which can't be had here: init and showOffers only log. The
 * offers wall grants no coins.
 */
package net.youmi.android.appoffers;

import android.content.Context;
import android.util.Log;

public class YoumiOffersManager {
	private static final String TAG = "YoumiOffersManager";

	public static void init(Context context, String appId, String appSecret) {
		Log.i(TAG, "init " + appId);
	}

	public static void showOffers(Context context, int type) {
		Log.i(TAG, "showOffers " + type + ": no offers wall here");
	}
}
