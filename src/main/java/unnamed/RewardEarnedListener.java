/*
 * Credits the reward and keeps a live countdown in step with the new total.
 */
package unnamed;

import com.google.android.gms.ads.OnUserEarnedRewardListener;
import com.google.android.gms.ads.rewarded.RewardItem;
import com.valtavo.sandok.MainActivity;

/**
 * Reward of the rewarded ad: adds REWARD_MILLIS of usage time. A running countdown keeps its
 * original duration, so while the tunnel is up it is restarted from the new remaining time.
 */
public final class RewardEarnedListener implements OnUserEarnedRewardListener {
    /** Two hours. */
    public static final long REWARD_MILLIS = 2L * 60 * 60 * 1000;

    public final MainActivity activity;

    public RewardEarnedListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onUserEarnedReward(RewardItem rewardItem) {
        activity.addTime(REWARD_MILLIS);
        // The 7,200,000 ms (2 × 60 × 60 × 1000) are added first, so the restarted countdown starts
        // from the new total. Without a running tunnel, the added time waits until
        // StatusUpdateTask starts a countdown on connect.
        if (VpnStatus.isActive() && activity.countdownRunning) {
            activity.cancelCountdown();
            activity.startCountdown();
        }
    }
}
