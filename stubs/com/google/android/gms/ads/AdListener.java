/*
 * Plain stand-in for the Google Mobile Ads SDK, which is not served in a version with this API.
 * It shows no ads: every load answers "no ad" unless a test has called MobileAds.fillForTesting(true).
 */
package com.google.android.gms.ads;

/**
 * Told how a banner load ended.
 */
public abstract class AdListener {

    public void onAdLoaded() {
    }

    public void onAdFailedToLoad(LoadAdError error) {
    }
}
