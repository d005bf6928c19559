/*
 * Plain stand-in for the Google Mobile Ads SDK, which is not served in a version with this API.
 * It shows no ads: every load answers "no ad" unless a test has called MobileAds.fillForTesting(true).
 */
package com.google.android.gms.ads.interstitial;

import android.app.Activity;
import android.content.Context;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.MobileAds;

/**
 * A loaded interstitial. show() runs the content callback as a shown ad would: showed, then
 * dismissed, posted on the main looper.
 */
public final class InterstitialAd {

    private FullScreenContentCallback callback;

    private InterstitialAd() {
    }

    public static void load(Context context, String adUnitId, AdRequest request,
                            InterstitialAdLoadCallback loadCallback) {
        // The ad unit id and request are ignored by this stub.
        MobileAds.answer(loadCallback, new InterstitialAd());
    }

    public void setFullScreenContentCallback(FullScreenContentCallback callback) {
        this.callback = callback;
    }

    public void show(Activity activity) {
        MobileAds.present(callback, null);
    }
}
