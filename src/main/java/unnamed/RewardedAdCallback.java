/*
 * Clears MainActivity.rewardedAd once the ad has been shown and closed, or has failed to show.
 * StartButtonListener then finds null and requests a fresh ad instead of reusing a spent one.
 */
package unnamed;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.valtavo.sandok.MainActivity;

/**
 * Content callback of the rewarded ad: a rewarded ad is shown once, so when it is dismissed (or
 * cannot be shown) the activity drops it and the next start tap loads a new one.
 */
public final class RewardedAdCallback extends FullScreenContentCallback {
    public final MainActivity activity;

    public RewardedAdCallback(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onAdDismissedFullScreenContent() {
        activity.rewardedAd = null;
    }

    @Override
    public final void onAdFailedToShowFullScreenContent(AdError error) {
        activity.rewardedAd = null;
    }
}
