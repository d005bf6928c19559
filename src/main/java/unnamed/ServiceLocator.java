/*
 * Keeps one Context in the static instance for process-wide use.
 */
package unnamed;

import android.content.Context;

/**
 * Process-wide holder of the application context, created once by MyApplication.
 */
public final class ServiceLocator {
    public static ServiceLocator instance;

    public final Context context;

    public ServiceLocator(Context context) {
        // When getApplicationContext yields null, the given context itself is kept.
        this.context = context.getApplicationContext() != null
                ? context.getApplicationContext()
                : context;
    }
}
