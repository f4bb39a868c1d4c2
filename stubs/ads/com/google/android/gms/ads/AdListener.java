/*
 * Stand-in for Google Mobile Ads, which no registry serves: an ad service that fills no ad.
 */
package com.google.android.gms.ads;

public abstract class AdListener {
	public void onAdLoaded() {
	}

	public void onAdFailedToLoad(int errorCode) {
	}
}
