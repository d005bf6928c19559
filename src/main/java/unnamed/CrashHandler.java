/*
 * Only captures the previous default handler when built, and installing this one as the default is
 * left to the caller. It keeps the activity's simple class name rather than the activity, so a
 * crash log names the screen without holding that activity in memory.
 */
package unnamed;

import android.app.Activity;
import android.util.Log;

/**
 * Default uncaught-exception handler: logs the throwable, then hands it to the handler that was
 * the default before (normally the platform's, which ends the process).
 */
public final class CrashHandler implements Thread.UncaughtExceptionHandler {
    private static final String TAG = "CrashHandler";

    private final String activityName;
    private final Thread.UncaughtExceptionHandler previous;

    public CrashHandler(Activity activity) {
        activityName = activity.getClass().getSimpleName();
        Thread.UncaughtExceptionHandler current = Thread.getDefaultUncaughtExceptionHandler();
        // A recreated activity installs a new handler: skip the old one so the chain stays short.
        if (current instanceof CrashHandler) {
            current = ((CrashHandler) current).previous;
        }
        previous = current;
    }

    @Override
    public final void uncaughtException(Thread thread, Throwable throwable) {
        Log.e(TAG, "Uncaught exception in thread " + thread.getName() + " (" + activityName + ")", throwable);
        // With no previous default, the throwable is only logged and the thread ends without any
        // further handling.
        if (previous != null) {
            previous.uncaughtException(thread, throwable);
        }
    }
}
