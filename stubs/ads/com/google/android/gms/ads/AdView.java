/*
 * Stand-in for Google Mobile Ads, which no registry serves: a banner view that an ad service
 * which fills no ad leaves empty. Each request is logged under the tag "Ads".
 */
package com.google.android.gms.ads;

import android.content.Context;
import android.util.Log;
import android.widget.FrameLayout;

public class AdView extends FrameLayout {
	private String adUnitId;
	private AdSize adSize;

	public AdView(Context context) {
		super(context);
	}

	public void setAdUnitId(String adUnitId) {
		this.adUnitId = adUnitId;
	}

	public void setAdSize(AdSize adSize) {
		this.adSize = adSize;
	}

	public void loadAd(AdRequest request) {
		Log.i("Ads", "Banner request for " + adUnitId + ": no fill");
	}
}
