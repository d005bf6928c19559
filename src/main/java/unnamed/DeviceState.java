/*
 * A static-only utility with a private constructor. lastRxBytes and lastTxBytes are plain shared
 * fields that nothing here updates. isUnsafeEnvironment checks the build tags first, then a fixed
 * list of paths, and returns at the first hit.
 */
package unnamed;

import android.os.Build;

import java.io.File;

/**
 * Device traffic baselines for the chart's per-second deltas, and the rooted-device check that
 * MainActivity closes on.
 */
public final class DeviceState {
    public static long lastRxBytes, lastTxBytes;

    /** Where root tools put the su binary on Android. */
    private static final String[] SU_PATHS = {
            "/system/bin/su", "/system/xbin/su", "/system/sbin/su", "/system/bin/failsafe/su",
            "/system/sd/xbin/su", "/data/local/su", "/data/local/bin/su", "/data/local/xbin/su",
            "/su/bin/su", "/system/app/Superuser.apk"
    };

    private DeviceState() {
    }

    /** True on a rooted device: a build signed with test keys, or an su binary in place. */
    public static boolean isUnsafeEnvironment() {
        String tags = Build.TAGS;
        if (tags != null && tags.contains("test-keys")) {
            return true;
        }
        for (String path : SU_PATHS) {
            // A path counts only if File.exists reports it. The list's Superuser.apk entry is a
            // package file, not an su binary.
            if (new File(path).exists()) {
                return true;
            }
        }
        return false;
    }
}
