/*
 * Adds no behavior: passing the activity and editor to InterstitialLoadCallback makes a repeat
 * load store the ad and timestamps exactly like the first.
 */
package unnamed;

import android.content.SharedPreferences;

import com.valtavo.sandok.MainActivity;

/**
 * Callback of the repeat interstitial request (start time older than two minutes); it does the
 * same as the first one.
 */
public final class InterstitialRetryCallback extends InterstitialLoadCallback {

    public InterstitialRetryCallback(MainActivity activity, SharedPreferences.Editor editor) {
        super(activity, editor);
    }
}
