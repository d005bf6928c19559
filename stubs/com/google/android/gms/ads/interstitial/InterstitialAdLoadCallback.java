/*
 * Plain stand-in for the Google Mobile Ads SDK, which is not served in a version with this API.
 * It shows no ads: every load answers "no ad" unless a test has called MobileAds.fillForTesting(true).
 */
package com.google.android.gms.ads.interstitial;

import com.google.android.gms.ads.AdLoadCallback;

/**
 * Told how an interstitial load ended.
 */
public abstract class InterstitialAdLoadCallback extends AdLoadCallback<InterstitialAd> {
}
