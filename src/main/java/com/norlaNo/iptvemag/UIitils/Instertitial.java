/*
 * Creating an Instertitial sends the ad request immediately, and the listener shows the ad as soon
 * as it loads, so no further call is needed. The listener handles only a successful load, so a
 * failed load shows nothing.
 */
package com.norlaNo.iptvemag.UIitils;

import android.app.Activity;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

/**
 * Requests an interstitial ad and shows it once it is loaded.
 */
public class Instertitial {
	private InterstitialAd interstitial;

	public Instertitial(Activity activity) {
		interstitial = new InterstitialAd(activity);
		interstitial.setAdUnitId("ca-app-pub-0000000000000000/0000000000");
		interstitial.setAdListener(new AdListener() {
			@Override
			public void onAdLoaded() {
				interstitial.show();
			}
		});
		interstitial.loadAd(new AdRequest.Builder().build());
	}
}
