/*
 * Records each successful interstitial load. The ad becomes the activity's current interstitial,
 * and the load time, as a millisecond string, is written under two preference keys in one apply.
 */
package unnamed;

import android.content.SharedPreferences;

import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.valtavo.sandok.MainActivity;

/**
 * Interstitial load callback: keeps the loaded ad in the activity's interstitialAd and stores the
 * time under both keys onResume reads, so the next request waits two minutes.
 */
public class InterstitialLoadCallback extends InterstitialAdLoadCallback {
    public final MainActivity activity;
    public final SharedPreferences.Editor editor;

    public InterstitialLoadCallback(MainActivity activity, SharedPreferences.Editor editor) {
        this.activity = activity;
        this.editor = editor;
    }

    @Override
    public final void onAdLoaded(InterstitialAd ad) {
        activity.interstitialAd = ad;
        // One timestamp is taken and reused, so both keys always hold the same value.
        String now = String.valueOf(System.currentTimeMillis());
        editor.putString(StringCipher.decode(3247890889344631903L), now);
        editor.putString(StringCipher.decode(3247891125567833183L), now);
        // apply updates both keys in memory at once and writes them to disk in the background.
        editor.apply();
    }
}
