/*
 * Stand-in for Google Mobile Ads, which no registry serves: an ad service that fills no ad.
 * SMART_BANNER is as high as a smart banner is on this screen: 32 dp up to 400 dp of screen
 * height, 50 dp up to 720 dp, 90 dp above.
 */
package com.google.android.gms.ads;

import android.content.Context;
import android.util.DisplayMetrics;

public class AdSize {
	public static final AdSize SMART_BANNER = new AdSize();

	public int getHeightInPixels(Context context) {
		DisplayMetrics metrics = context.getResources().getDisplayMetrics();
		float screenHeightDp = metrics.heightPixels / metrics.density;
		int heightDp = screenHeightDp <= 400 ? 32 : screenHeightDp <= 720 ? 50 : 90;
		return Math.round(heightDp * metrics.density);
	}
}
