/*
 * Plain stand-in for the Google Mobile Ads SDK, which is not served in a version with this API.
 * It shows no ads: every load answers "no ad" unless a test has called MobileAds.fillForTesting(true).
 */
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

/**
 * Entry point of the stand-in. Loads answer on the main looper, as the real SDK does.
 */
public final class MobileAds {

    private static volatile boolean fill;

    private MobileAds() {
    }

    /**
     * Does nothing in this stub; the real call starts SDK initialisation.
     */
    public static void initialize(Context context) {
    }

    /** Posts the completion to the main looper with an empty status. */
    public static void initialize(Context context, final OnInitializationCompleteListener listener) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onInitializationComplete(new InitializationStatus() {
                });
            }
        });
    }

    /** Test switch, off by default: when on, later loads deliver an ad instead of "no ad". */
    public static void fillForTesting(boolean enabled) {
        fill = enabled;
    }

    /**
     * Stand-in plumbing for the full-screen formats: answers the callback on the main looper with
     * the ad when filling, otherwise with a "no fill" LoadAdError.
     */
    public static <AdT> void answer(final AdLoadCallback<AdT> callback, final AdT ad) {
        final boolean deliver = fill;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (deliver) {
                    callback.onAdLoaded(ad);
                } else {
                    callback.onAdFailedToLoad(LoadAdError.noFill());
                }
            }
        });
    }

    /**
     * Stand-in plumbing for showing a full-screen ad: on the main looper, the content callback
     * (if any) hears "showed", then duringShow runs (if any), then "dismissed".
     */
    public static void present(final FullScreenContentCallback callback, final Runnable duringShow) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (callback != null) {
                    callback.onAdShowedFullScreenContent();
                }
                if (duringShow != null) {
                    duringShow.run();
                }
                if (callback != null) {
                    callback.onAdDismissedFullScreenContent();
                }
            }
        });
    }

    /** Whether a load made now delivers an ad (see fillForTesting). */
    public static boolean isFilling() {
        return fill;
    }
}
