/*
 * Plain stand-in for the Google Mobile Ads SDK, which is not served in a version with this API.
 * It shows no ads: every load answers "no ad" unless a test has called MobileAds.fillForTesting(true).
 */
package com.google.android.gms.ads.rewarded;

import android.app.Activity;
import android.content.Context;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.OnUserEarnedRewardListener;

/**
 * A loaded rewarded ad. show() runs as a watched ad would, posted on the main looper: showed, the
 * reward (1 "reward") to the listener, then dismissed.
 */
public final class RewardedAd {

    private FullScreenContentCallback callback;

    private RewardedAd() {
    }

    public static void load(Context context, String adUnitId, AdRequest request,
                            RewardedAdLoadCallback loadCallback) {
        MobileAds.answer(loadCallback, new RewardedAd());
    }

    public void setFullScreenContentCallback(FullScreenContentCallback callback) {
        this.callback = callback;
    }

    public void show(Activity activity, final OnUserEarnedRewardListener listener) {
        MobileAds.present(callback, new Runnable() {
            @Override
            public void run() {
                // Fixed here; the real SDK reports the amount and type configured for the ad unit.
                listener.onUserEarnedReward(new RewardItem() {
                    @Override
                    public int getAmount() {
                        return 1;
                    }

                    @Override
                    public String getType() {
                        return "reward";
                    }
                });
            }
        });
    }
}
