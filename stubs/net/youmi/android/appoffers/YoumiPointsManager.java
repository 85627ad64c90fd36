/*
 * Stand-in for the coin account of the ad offers service: a balance kept on the device that
 * starts at 0. It grants nothing by itself; only awardPoints adds to it.
 */
package net.youmi.android.appoffers;

import android.content.Context;
import android.content.SharedPreferences;

public class YoumiPointsManager {
	private static final String FILE = "youmi_points";
	private static final String POINTS = "points";

	private static SharedPreferences account(Context context) {
		return context.getSharedPreferences(FILE, Context.MODE_PRIVATE);
	}

	public static int queryPoints(Context context) {
		return account(context).getInt(POINTS, 0);
	}

	public static void awardPoints(Context context, int points) {
		account(context).edit().putInt(POINTS, queryPoints(context) + points).commit();
	}

	/** Takes the amount only when the balance covers it. */
	public static boolean spendPoints(Context context, int points) {
		int balance = queryPoints(context);
		if (balance < points) {
			return false;
		}
		account(context).edit().putInt(POINTS, balance - points).commit();
		return true;
	}
}
