/*
 * Robolectric tests that drive MainActivity's tunnel job end to end: with a server and an account
 * chosen, a connect press goes through LaunchVpn into a started SocksHttpService, and a second
 * press stops it, while a missing choice opens the matching picker instead. Other tests check the
 * tunnel type each mode stores, the reward countdown that stops the tunnel at zero, and how far
 * apart ad loads are spaced. startWithConfig must run before the activity starts, so the config
 * file exists when the activity reads it, and startPicked builds on it. VpnStatus state and the
 * MobileAds fill switch are static, so a test clears the log first and switches fill off again in
 * a finally block.
 */
package com.valtavo.sandok;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static unnamed.StringCipher.decode;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import androidx.lifecycle.ProcessLifecycleOwnerInitializer;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.appopen.AppOpenAd;
import com.valtavo.sandok.ultrasshservice.LaunchVpn;
import com.valtavo.sandok.ultrasshservice.SocksHttpService;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.file.Files;

import unnamed.ConnectionLevel;
import unnamed.RewardEarnedListener;
import unnamed.VpnStatus;

/** The tunnel jobs: connect and disconnect, the connect checks and modes, usage time, ads. */
@RunWith(RobolectricTestRunner.class)
public class TunnelTest {
    /**
     * State names that VpnStatus.lastState is compared with, once the service reports it is up and
     * again after the stop.
     */
    private static final String CONNECTED = decode(3247875582081188959L);
    private static final String DISCONNECTED = decode(3247875822599357535L);
    /** Every field loadAccounts and loadServers read; premium is read as a boolean, so all are "true". */
    private static final long[] FIELDS = {3247887951587001439L, 3247887973061837919L, 3247887998831641695L,
            3247887058233803871L, 3247887096888509535L, 3247886993809294431L, 3247887028169032799L,
            3247887212852626527L, 3247887122658313311L, 3247887174197920863L, 3247887749723538527L,
            3247887771198375007L, 3247887681004061791L, 3247887706773865567L, 3247887723953734751L,
            3247887878572557407L, 3247887921522230367L, 3247887827032949855L, 3247888016011510879L,
            3247888050371249247L};

    /** Starts the main screen on a config file holding one account and one server (one entry for both). */
    private static MainActivity startWithConfig() throws Exception {
        JSONObject entry = new JSONObject();
        for (long id : FIELDS) {
            entry.put(decode(id), "true");
        }
        JSONArray one = new JSONArray().put(entry);
        // Both top-level keys share one array instance, so each picker offers exactly one row,
        // which is the row tapFirstRow takes.
        JSONObject config = new JSONObject().put(decode(3247902176518685791L), one).put(decode(3247902210878424159L), one);
        // Written into the application's files dir before Host.startMain, because the activity
        // reads this file while it starts.
        File file = new File(RuntimeEnvironment.getApplication().getFilesDir(), decode(3247901300345357407L));
        Files.write(file.toPath(), config.toString().getBytes());
        return Host.startMain();
    }

    /** Taps the first row of the picker list that is showing. */
    private static void tapFirstRow(RecyclerView list) {
        // The first idle lets the RecyclerView lay out its rows; findViewHolderForAdapterPosition
        // gives null for a row that is not laid out yet, and itemView would then throw.
        Host.idle();
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        // The second idle runs the work the click posted, before the caller checks anything.
        Host.idle();
    }

    /**
     * Makes both choices connect checks for: connectLayout opens the searchRecycler picker and
     * disconnectLayout opens the dialogRecycler picker, and the first row of each is taken.
     */
    private static MainActivity startPicked() throws Exception {
        MainActivity a = startWithConfig();
        a.connectLayout.performClick();
        tapFirstRow(a.searchRecycler);
        a.disconnectLayout.performClick();
        tapFirstRow(a.dialogRecycler);
        return a;
    }

    @Test
    public void connectStartsTheTunnelAndSecondPressStopsIt() throws Exception {
        MainActivity a = startPicked();
        // VpnStatus is static, so the log is cleared first; any rows in logRecyclerView afterwards
        // then come from this connect.
        VpnStatus.clearLog();
        a.connectButton.performClick();
        // The press starts LaunchVpn, not the service; its recorded intent is replayed into a
        // LaunchVpn activity built here.
        Intent launch = shadowOf(a).getNextStartedActivity();
        assertEquals(LaunchVpn.class.getName(), launch.getComponent().getClassName());
        LaunchVpn vpn = Robolectric.buildActivity(LaunchVpn.class, launch).create().get();
        ShadowActivity shadowVpn = shadowOf(vpn);
        // LaunchVpn starts an activity for a result while it is created; answering with RESULT_OK
        // makes it start the service and finish.
        shadowVpn.receiveResult(shadowVpn.getNextStartedActivity(), Activity.RESULT_OK, null);
        assertTrue(vpn.isFinishing());
        // Robolectric only records started services, so the service is built from the recorded
        // intent and its start command is run by hand.
        ServiceController<SocksHttpService> service = Robolectric.buildService(SocksHttpService.class,
                shadowVpn.getNextStartedService()).create().startCommand(0, 1);
        Host.idle();
        assertEquals(CONNECTED, VpnStatus.lastState);
        assertEquals(a.getString(R.string.btn_stop), a.connectButton.getText().toString());
        assertFalse(a.connectLayout.isEnabled());
        assertEquals(1, a.viewPager.getCurrentItem());
        assertTrue(a.logRecyclerView.getChildCount() > 0);
        // The connected state arriving again starts no second traffic monitor.
        long monitors = Host.threadsNamed(decode(3247893693958276191L));
        VpnStatus.updateState(CONNECTED, ConnectionLevel.LEVEL_CONNECTED);
        Host.idle();
        assertEquals(monitors, Host.threadsNamed(decode(3247893693958276191L)));

        // A press while connected stops the tunnel rather than reconnecting: the running service
        // must have stopped itself, and the picker layout is enabled again.
        a.connectButton.performClick();
        Host.idle();
        assertEquals(DISCONNECTED, VpnStatus.lastState);
        assertTrue(shadowOf(service.get()).isStoppedBySelf());
        assertEquals(a.getString(R.string.btn_disconnected), a.connectButton.getText().toString());
        assertTrue(a.connectLayout.isEnabled());
    }

    @Test
    public void connectOpensTheMissingPickerAndStartsNothing() throws Exception {
        MainActivity a = startWithConfig();
        // No server is picked yet, so this press only opens the searchAdapter dialog.
        a.connectButton.performClick();
        assertSame(a.searchAdapter.dialog, ShadowDialog.getLatestDialog());
        tapFirstRow(a.searchRecycler);
        // The server is picked but the account is not, so the account picker opens; the null next
        // activity shows that neither press started LaunchVpn.
        a.connectButton.performClick();
        assertSame(a.accountAdapter.dialog, ShadowDialog.getLatestDialog());
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertNull(shadowOf(a).getNextStartedActivity());
    }

    @Test
    public void eachModeWritesItsTunnelType() throws Exception {
        MainActivity a = startPicked();
        // mode id (0: a mode no branch names), the key its branch writes the type under, the type.
        long[][] table = {{3247902928137962591L, 3247902958202733663L, 1},
                {3247903245965542495L, 3247903263145411679L, 3}, {3247902412741887071L, 3247902580245611615L, 2},
                {3247897688277861471L, 3247897598083548255L, 4}, {3247897172881785951L, 3247897207241524319L, 6},
                {3247896507161855071L, 3247896683255514207L, 5}, {3247899754157130847L, 3247899848646411359L, 7},
                {0, 3247899981790397535L, 1}};
        for (long[] row : table) {
            String mode = row[0] == 0 ? "no such mode" : decode(row[0]);
            // The mode is stored under the key that connect reads, just before the press, so each
            // row runs exactly one branch.
            a.prefs.edit().putString(decode(3247904401311745119L), mode).commit();
            a.connectButton.performClick();
            // The type is read back as a string under that row's key, and the mode is the
            // assertion message, so a failing row names itself; for example, the last row expects
            // "1".
            assertEquals(mode, String.valueOf(row[2]), a.prefs.getString(decode(row[1]), null));
        }
        // The seventh mode's last setting.
        assertEquals(decode(3247899809991705695L), a.prefs.getString(decode(3247899895891051615L), null));
    }

    @Test
    public void rewardAddsTimeThatRunsDownWhileConnectedAndStopsAtZero() throws Exception {
        MainActivity a = Host.startMain();
        // Fill is on only around the start press, so its rewarded load delivers an ad and the ad's
        // reward; finally switches it back off for later tests.
        MobileAds.fillForTesting(true);
        try {
            a.startButton.performClick();
            Host.idle();
        } finally {
            MobileAds.fillForTesting(false);
        }
        // One watched ad sets exactly REWARD_MILLIS of usage time.
        assertEquals(RewardEarnedListener.REWARD_MILLIS, a.remainingMillis);
        // The countdown runs only while the tunnel is up, so the service's start command is run
        // here.
        ServiceController<SocksHttpService> service =
                Robolectric.buildService(SocksHttpService.class).create().startCommand(0, 1);
        Host.idleFor(3000);
        // After 3000 ms of idling, the remaining time must be REWARD_MILLIS minus 3000, within 100
        // ms.
        assertEquals(RewardEarnedListener.REWARD_MILLIS - 3000, a.remainingMillis, 100);
        // The countdown also writes the remaining time into these preferences, so the saved value
        // equals the field after the same 3 s.
        SharedPreferences saved = a.getSharedPreferences(decode(3247874718792762463L), Context.MODE_PRIVATE);
        assertEquals(a.remainingMillis, saved.getLong(decode(3247874740267598943L), 0));

        // A short saved time, so the restored countdown (the tunnel is still up) soon reaches zero.
        saved.edit().putLong(decode(3247874740267598943L), 2000).commit();
        // The new activity restores 2000 ms from the preferences; 3000 ms more of idling passes
        // zero, and reaching zero stops the tunnel, so the state is DISCONNECTED and the service
        // stopped itself.
        MainActivity restarted = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertEquals(2000, restarted.remainingMillis, 100);
        Host.idleFor(3000);
        assertEquals(DISCONNECTED, VpnStatus.lastState);
        assertTrue(shadowOf(service.get()).isStoppedBySelf());
    }

    @Test
    public void adsLoadOnStartAndAgainOnlyAfterTwoMinutes() throws Exception {
        // Fill stays on for the whole test so that every load delivers; finally switches it off
        // for later tests.
        MobileAds.fillForTesting(true);
        try {
            MainActivity a = Host.startMain();
            SharedPreferences banner = a.appPrefs;
            SharedPreferences inter = a.getSharedPreferences(decode(3247890859279860831L), Context.MODE_PRIVATE);
            // keys[0] and keys[1] are the banner's two stored times in appPrefs, and keys[2] and
            // keys[3] are the interstitial's times in the other preferences file; all are decimal
            // strings.
            String[] keys = {decode(3247890296639145055L), decode(3247890489912673375L),
                    decode(3247890889344631903L), decode(3247891125567833183L)};
            // After the first start's load, both banner times hold the same value, which is used
            // below as the load time.
            String loaded = banner.getString(keys[1], null);
            assertEquals(loaded, banner.getString(keys[0], null));
            assertNotNull(inter.getString(keys[3], null));
            assertNotNull(a.interstitialAd);
            // Each pass backdates all four times by ago and restarts: at 60 s nothing reloads, so
            // keys[1] and keys[3] keep the old value and interstitialAd stays null; at 180 s, past
            // the 120 s gap, both are rewritten and the interstitial loads.
            for (long ago : new long[]{60_000, 180_000}) {
                String old = String.valueOf(Long.parseLong(loaded) - ago);
                banner.edit().putString(keys[0], old).putString(keys[1], old).commit();
                inter.edit().putString(keys[2], old).putString(keys[3], old).commit();
                a = Host.startMain();
                boolean loads = ago > 120_000;
                assertEquals(loads, !old.equals(banner.getString(keys[1], null)));
                assertEquals(loads, !old.equals(inter.getString(keys[3], null)));
                assertEquals(loads, a.interstitialAd != null);
            }

            // Robolectric skips the manifest's providers; on a device this one starts ProcessLifecycleOwner.
            Robolectric.setupContentProvider(ProcessLifecycleOwnerInitializer.class);
            ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
            Host.idle();
            // The app-open ad is held in the application's adHolder, so it outlives any one
            // activity.
            MyApplication app = (MyApplication) main.get().getApplication();
            AppOpenAd first = app.adHolder.ad;
            assertNotNull(first);
            // Stopping the only activity and idling past ProcessLifecycleOwner's delay puts the
            // process in the background; restart brings it back to the foreground.
            main.pause().stop();
            Host.idleFor(1000);
            main.restart();
            Host.idle();
            // Coming back shows the held ad; show posts "showed" and then "dismissed", after which
            // showingAd is false again and a newly loaded ad has replaced the shown one.
            assertFalse(app.adHolder.showingAd);
            assertNotSame(first, app.adHolder.ad);
            assertNotNull(app.adHolder.ad);
            // Leaves the process stopped, as later tests' applications expect.
            main.pause().stop().destroy();
            Host.idleFor(1000);
        } finally {
            MobileAds.fillForTesting(false);
        }
    }
}
