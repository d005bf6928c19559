/*
 * Each construction opens both stores anew from the given context, and callers build one whenever
 * they need it rather than sharing a single instance.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

import com.securepreferences.SecurePreferences;

/**
 * The app's two preference stores: the default SharedPreferences (night mode, DNS resolver) and
 * the encrypted SecurePreferences that hold the picked account, server and tunnel settings.
 */
public final class AppSettings {
    public SharedPreferences preferences;
    public SecurePreferences securePrefs;

    public AppSettings(Context ctx) {
        // packageName + "_preferences" is the file the platform's default preferences use, so
        // these are the same values that getDefaultSharedPreferences returns.
        preferences = ctx.getSharedPreferences(ctx.getPackageName() + "_preferences", Context.MODE_PRIVATE);
        securePrefs = new SecurePreferences(ctx);
    }

    /** The stored secure value of key, or "" when it is missing. */
    public final String getValue(String key) {
        // Returning "" rather than null lets callers such as ConfigStore call equals on the result
        // directly.
        return securePrefs.getString(key, "");
    }
}
