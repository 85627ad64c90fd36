/*
 * Stand-in for the Renren sign-in and status service, which can't be had here: authorize tells
 * the listener at once that sign-in completed, and publishStatus logs the status text.
 */
package com.renren.api.connect.android;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import com.renren.api.connect.android.status.StatusSetRequestParam;
import com.renren.api.connect.android.view.RenrenAuthListener;

public class Renren {
	private static final String TAG = "Renren";

	public Renren(String apiKey, String secret, String appId, Context context) {
	}

	public void authorize(Activity activity, RenrenAuthListener listener) {
		listener.onComplete(new Bundle());
	}

	public void publishStatus(Activity activity, StatusSetRequestParam param) {
		Log.i(TAG, "status: " + param.getStatus());
	}
}
