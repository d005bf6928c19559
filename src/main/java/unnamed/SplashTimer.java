/*
 * Schedules one delayed move from the splash to MainActivity on the main looper, so the start and
 * finish run on the UI thread. Each call to start posts another move, so call it once.
 */
package unnamed;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.valtavo.sandok.MainActivity;

/**
 * Keeps the splash screen up for the given time, then opens MainActivity and finishes the splash.
 */
public final class SplashTimer {
    private final Activity activity;
    private final long delayMillis;

    public SplashTimer(Activity activity, long delayMillis) {
        this.activity = activity;
        this.delayMillis = delayMillis;
    }

    public final void start() {
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                // A splash the user already left does not open the main screen.
                if (activity.isFinishing()) {
                    return;
                }
                activity.startActivity(new Intent(activity, MainActivity.class));
                // finish removes the splash, so Back from the main screen does not return to it.
                activity.finish();
            }
        }, delayMillis);
    }
}
