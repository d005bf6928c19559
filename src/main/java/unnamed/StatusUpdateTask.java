/*
 * Keeps the level it was created with, so a queued task applies that state even if the tunnel has
 * moved on by the time it runs.
 */
package unnamed;

import com.valtavo.sandok.MainActivity;

/**
 * Applies one tunnel state change to MainActivity on the UI thread: the connect button label,
 * the pickers' lock, the countdown and the ripple. The log view follows VpnStatus's log itself.
 */
public final class StatusUpdateTask implements Runnable {
    private final MainActivity activity;
    private final ConnectionLevel level;

    public StatusUpdateTask(MainActivity activity, ConnectionLevel level) {
        this.activity = activity;
        this.level = level;
    }

    @Override
    public final void run() {
        // A task queued before the activity was destroyed would otherwise touch its released
        // views.
        if (activity.isDestroyed()) {
            return;
        }
        activity.updateConnectButton();
        // The account and server cannot change under a running or starting tunnel.
        boolean unlocked = level == ConnectionLevel.LEVEL_NOTCONNECTED;
        activity.connectLayout.setEnabled(unlocked);
        activity.disconnectLayout.setEnabled(unlocked);
        // Levels other than connected and not connected change only the button and the locks.
        if (level == ConnectionLevel.LEVEL_CONNECTED) {
            // Starts only when no countdown runs and time is left, so repeated connected updates
            // don't restart it and zero time starts nothing.
            if (!activity.countdownRunning && activity.remainingMillis > 0) {
                activity.startCountdown();
            }
        } else if (level == ConnectionLevel.LEVEL_NOTCONNECTED) {
            // cancelCountdown needs a timer, which exists only while one runs.
            if (activity.countdownRunning) {
                activity.cancelCountdown();
            }
            activity.rippleView.stopRippleAnimation();
        }
    }
}
