/*
 * Shows a rewarded ad on tap, loading one first when the activity holds none. A loaded ad is
 * stored in activity.rewardedAd before MainActivity.showRewardedAd shows it; RewardedAdCallback
 * clears that field afterwards.
 */
package unnamed;

import android.view.View;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.rewarded.RewardedAd;
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback;
import com.valtavo.sandok.MainActivity;

/**
 * The start ("add time") button: shows the loaded rewarded ad, or loads one and shows it once it
 * arrives. A failed load shows a short toast.
 */
public final class StartButtonListener implements View.OnClickListener {
    public final MainActivity activity;

    public StartButtonListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        // A held ad is shown directly, and the return keeps a second ad from also being requested.
        if (activity.rewardedAd != null) {
            MainActivity.showRewardedAd(activity);
            return;
        }
        // Each tap while no ad is held starts a new request, so taps during a pending load each
        // start another.
        RewardedAd.load(activity, "ca-app-pub-0000000000000000/0000000000",
                new AdRequest.Builder().build(), new RewardedAdLoadCallback() {
                    @Override
                    public void onAdLoaded(RewardedAd ad) {
                        activity.rewardedAd = ad;
                        MainActivity.showRewardedAd(activity);
                    }

                    @Override
                    public void onAdFailedToLoad(LoadAdError error) {
                        Toast.makeText(activity, "No ad available, try again later",
                                Toast.LENGTH_SHORT).show();
                    }
                });
    }
}
