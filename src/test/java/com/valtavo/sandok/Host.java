/*
 * Shared setup for the Robolectric tests. installSignature puts the test certificate from the test
 * resources onto the app's package info. startMain calls it, resets VpnStatus to not connected,
 * builds MainActivity and waits for its lists. idle and idleFor drive the paused main looper, and
 * threadsNamed counts live threads so tests can check that none are left behind.
 */
package com.valtavo.sandok;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.pm.Signature;
import android.os.Looper;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.IOException;
import java.io.InputStream;
import java.time.Duration;

import unnamed.ConnectionLevel;
import unnamed.VpnStatus;

/**
 * What a device hands the installed app and Robolectric leaves out (its signing certificate: a
 * test one, not the release one), and the start of the main screen as the launcher reaches it.
 */
final class Host {

    private Host() {
    }

    static void installSignature() throws IOException {
        Context app = RuntimeEnvironment.getApplication();
        // If the resource is missing, in is null and readAllBytes throws a NullPointerException.
        try (InputStream in = Host.class.getResourceAsStream("/app-cert.der")) {
            // The single test certificate replaces the package's signatures array.
            shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).signatures =
                    new Signature[]{new Signature(in.readAllBytes())};
        }
    }

    /** Starts MainActivity with no tunnel up and waits for its account and server lists. */
    static MainActivity startMain() throws Exception {
        installSignature();
        // Resetting the static state first keeps a connected state left by an earlier test from
        // reaching the new activity's listener.
        VpnStatus.updateState("IDLE", ConnectionLevel.LEVEL_NOTCONNECTED);
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Polls up to 200 times at 10 ms, about two seconds, for both lists. On timeout it carries
        // on and leaves the nulls to the test's asserts.
        for (int i = 0; i < 200 && (activity.serverList == null || activity.accountList == null); i++) {
            Thread.sleep(10);
        }
        // Then runs whatever the loading posted to the main looper.
        idle();
        return activity;
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    static void idleFor(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** Live threads whose name starts with the given text. */
    static long threadsNamed(String name) {
        return Thread.getAllStackTraces().keySet().stream().filter(t -> t.getName().startsWith(name)).count();
    }
}
