/*
 * onAdLoaded is the only override. A failed request or any other ad event leaves the stored time
 * unchanged and so does not start the wait.
 */
package unnamed;

import com.google.android.gms.ads.AdListener;
import com.valtavo.sandok.MainActivity;

/**
 * Banner listener: when a banner loads, stores the time in appPrefs under both keys onCreate
 * reads, so the next banner request waits two minutes.
 */
public final class BannerAdListener extends AdListener {
    public final MainActivity activity;

    public BannerAdListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onAdLoaded() {
        // The time is stored as decimal epoch milliseconds in a string, and both keys get the same
        // value in one apply().
        String now = String.valueOf(System.currentTimeMillis());
        activity.appPrefs.edit()
                .putString(StringCipher.decode(3247890296639145055L), now)
                .putString(StringCipher.decode(3247890489912673375L), now)
                .apply();
    }
}
