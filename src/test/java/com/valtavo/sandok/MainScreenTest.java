/*
 * Robolectric tests that drive MainActivity, its splash, the settings screen and the messaging
 * service, and check what each action shows or starts. Most tests start MainActivity with
 * Host.startMain, trigger a menu or drawer item, run the main looper and read the newest dialog or
 * started intent from Robolectric's shadows. Some tests change static state shared with other
 * tests: DataUsage and TrafficHistory are reset before use, and Build.TAGS is restored in a
 * finally block.
 */
package com.valtavo.sandok;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatDelegate;
import androidx.recyclerview.widget.RecyclerView;
import androidx.startup.InitializationProvider;
import androidx.work.WorkManager;

import com.github.mikephil.charting.data.LineDataSet;
import com.google.android.play.core.appupdate.AppUpdateInfo;
import com.google.android.play.core.appupdate.testing.FakeAppUpdateManager;
import com.google.android.play.core.install.model.AppUpdateType;
import com.google.firebase.messaging.RemoteMessage;
import com.valtavo.sandok.activities.ConfigGeralActivity;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.nio.file.Files;
import java.util.List;
import java.util.Map;

import unnamed.DataUsage;
import unnamed.DeviceState;
import unnamed.StringCipher;
import unnamed.TrafficHistory;
import unnamed.VpnStatus;

/**
 * The main screen's jobs: splash hand-over, tabs, usage labels and chart, clear log,
 * links, about/update/exit/reset dialogs, settings and night mode, update flow, push messages and
 * the device checks.
 */
@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {

    private static void drawer(MainActivity a, int id) {
        a.navigationHelper.onNavigationItemSelected(new RoboMenuItem(id));
    }

    /**
     * Runs the looper first, so a dialog posted by the action already exists when getLatestDialog
     * is read.
     */
    private static Dialog shown() {
        Host.idle();
        return ShadowDialog.getLatestDialog();
    }

    private static String text(View view) {
        return ((TextView) view).getText().toString();
    }

    @Test
    public void splashOpensMainAfterTwoSeconds() throws Exception {
        Host.installSignature();
        Activity splash = Robolectric.buildActivity(LauncherActivity.class).setup().get();
        // At 1900 ms nothing has started yet. 100 ms later MainActivity has been started and the
        // splash is finishing.
        Host.idleFor(1900);
        assertNull(shadowOf(splash).getNextStartedActivity());
        Host.idleFor(100);
        assertEquals(MainActivity.class.getName(),
                shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
        assertTrue(splash.isFinishing());
    }

    @Test
    public void mainScreenShowsTabsAndUpdatesUsageAndChart() throws Exception {
        // A fresh counter and empty histories make the labels and chart start from zero, whatever
        // earlier tests left.
        DataUsage.getInstance().counter = new DataUsage.Counter();
        TrafficHistory.initialized = false;
        TrafficHistory.rxHistory.clear();
        TrafficHistory.txHistory.clear();
        MainActivity a = Host.startMain();
        assertEquals(MainActivity.tabTitles.length, a.tabLayout.getTabCount());
        for (int i = 0; i < MainActivity.tabTitles.length; i++) {
            assertEquals(MainActivity.tabTitles[i], a.tabLayout.getTabAt(i).getText().toString());
        }

        // 1536 received bytes show as "1.5 KB" (1536 / 1024), and 512 sent bytes stay in bytes.
        // The sleep covers the labels' one-second timer, and idle then runs what it posted to the
        // main looper.
        DataUsage.getInstance().counter.add(1536, 512);
        Thread.sleep(1100);
        Host.idle();
        assertEquals("1.5 KB", text(a.findViewById(R.id.down_text)));
        assertEquals("512 B", text(a.findViewById(R.id.up_text)));

        // Two rounds: the chart takes the histories once a second, again and again.
        for (long v = 1; v <= 2; v++) {
            // Values 1 and 10, then 2 and 20, are written at index 29. Chart sets 0 and 1 must
            // carry them after each second passes.
            TrafficHistory.rxHistory.set(29, v);
            TrafficHistory.txHistory.set(29, 10 * v);
            Host.idleFor(1000);
            List<LineDataSet> sets = a.trafficChart.getData().getDataSets();
            assertEquals(v, sets.get(0).getEntries().get(29).getY(), 0f);
            assertEquals(10 * v, sets.get(1).getEntries().get(29).getY(), 0f);
        }

        // Each pause cancels the usage labels' timer and each resume starts one, so none pile up.
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        long timers = Host.threadsNamed("Timer-");
        for (int i = 0; i < 3; i++) {
            main.pause().resume();
        }
        // A cancelled timer's thread ends asynchronously, so the count is polled for up to two
        // seconds before the final check.
        for (int i = 0; i < 100 && Host.threadsNamed("Timer-") > timers; i++) {
            Thread.sleep(20);
        }
        assertEquals(timers, Host.threadsNamed("Timer-"));
    }

    @Test
    public void clearLogEmptiesTheLogView() throws Exception {
        MainActivity a = Host.startMain();
        // The test thread is the main looper's thread, so logMessage refreshes the log view
        // synchronously.
        VpnStatus.logMessage("line");
        RecyclerView.Adapter<?> log = ((RecyclerView) a.findViewById(R.id.log_view)).getAdapter();
        assertTrue(log.getItemCount() > 0);
        // menu_reconnect clears the log, and the count reaches 0 with no idle because clearLog
        // also refreshes synchronously here.
        a.onOptionsItemSelected(new RoboMenuItem(R.id.menu_reconnect));
        assertEquals(0, log.getItemCount());
    }

    @Test
    public void drawerLinksOpenAChooser() throws Exception {
        MainActivity a = Host.startMain();
        int[] ids = {R.id.nav_web, R.id.nav_site, R.id.nav_fb};
        // Encoded links. Each drawer item must start a chooser whose wrapped intent carries the
        // matching link as its data.
        long[] links = {3247895021103170655L, 3247894239419122783L, 3247894406922847327L};
        for (int i = 0; i < ids.length; i++) {
            drawer(a, ids[i]);
            Intent chooser = shadowOf(a).getNextStartedActivity();
            assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
            Intent link = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
            assertEquals(StringCipher.decode(links[i]), link.getDataString());
        }
    }

    @Test
    public void aboutAndUpdateDialogsCloseOnTheirButton() throws Exception {
        MainActivity a = Host.startMain();
        // The about dialog reads its message from this top-level key of the config file written
        // just below.
        JSONObject config = new JSONObject().put(StringCipher.decode(3247901936000517215L), "Welcome");
        Files.write(new File(a.getFilesDir(), StringCipher.decode(3247901300345357407L)).toPath(),
                config.toString().getBytes());
        // The same close check runs for both dialogs, but only the about dialog's message is
        // compared.
        for (int id : new int[]{R.id.nav_info, R.id.nav_update}) {
            drawer(a, id);
            Dialog d = shown();
            assertTrue(d.isShowing());
            if (id == R.id.nav_info) {
                assertEquals("Welcome", text(d.findViewById(R.id.dialog_message)));
            }
            d.findViewById(R.id.dialog_button).performClick();
            assertFalse(d.isShowing());
        }
    }

    @Test
    public void exitDialogsLeaveAndCancelOnlyCloses() throws Exception {
        // Both buttons of the menu's exit dialog must finish the activity. Each case starts a
        // fresh activity because the previous one is already finishing.
        for (int button : new int[]{DialogInterface.BUTTON_NEGATIVE, DialogInterface.BUTTON_POSITIVE}) {
            MainActivity a = Host.startMain();
            a.onOptionsItemSelected(new RoboMenuItem(R.id.menu_exit));
            ((AlertDialog) shown()).getButton(button).performClick();
            Host.idle();
            assertTrue(a.isFinishing());
        }
        MainActivity a = Host.startMain();
        // The drawer's exit dialog behaves differently: cancel only closes it, and its main button
        // finishes the activity.
        drawer(a, R.id.nav_exit);
        Dialog d = shown();
        d.findViewById(R.id.cancel_button).performClick();
        assertFalse(d.isShowing());
        assertFalse(a.isFinishing());
        drawer(a, R.id.nav_exit);
        shown().findViewById(R.id.dialog_button).performClick();
        assertTrue(a.isFinishing());
    }

    @Test
    public void resetDialogClosesWhenTheRequestFails() throws Exception {
        MainActivity a = Host.startMain();
        drawer(a, R.id.nav_reset);
        // The loading dialog must be the latest dialog and showing right after the tap. The loop
        // then waits up to 100 times 50 ms for the failed request to close it.
        assertTrue(ShadowDialog.getLatestDialog() == a.loadingDialog && a.loadingDialog.isShowing());
        for (int i = 0; i < 100 && a.loadingDialog.isShowing(); i++) {
            Thread.sleep(50);
            Host.idle();
        }
        assertFalse(a.loadingDialog.isShowing());
    }

    @Test
    public void settingsSwitchSetsNightModeAtTheNextStart() throws Exception {
        MainActivity a = Host.startMain();
        a.onOptionsItemSelected(new RoboMenuItem(R.id.action_settings));
        assertEquals(ConfigGeralActivity.class.getName(),
                shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        drawer(a, R.id.menu_config);
        Intent settings = shadowOf(a).getNextStartedActivity();
        assertEquals(ConfigGeralActivity.class.getName(), settings.getComponent().getClassName());

        ConfigGeralActivity s = Robolectric.buildActivity(ConfigGeralActivity.class, settings).setup().get();
        MyApplication app = (MyApplication) a.getApplication();
        // Each switch click toggles the stored setting. Calling MyApplication.onCreate again
        // applies it as a real next start would, giving yes and then no.
        for (int mode : new int[]{AppCompatDelegate.MODE_NIGHT_YES, AppCompatDelegate.MODE_NIGHT_NO}) {
            s.nightModeSwitch.performClick();
            app.onCreate();
            assertEquals(mode, AppCompatDelegate.getDefaultNightMode());
        }
    }

    @Test
    public void downloadedUpdateShowsSnackbarWhoseActionInstalls() throws Exception {
        // The snackbar's action colour is a hidden colour string; the stand-in's digits name it.
        ReflectionHelpers.<Map<String, Integer>>getStaticField(Color.class, "sColorNameMap")
                .put(StringCipher.decode(3247901373359801439L), Color.YELLOW);
        MainActivity a = Host.startMain();
        // The fake replaces the real update manager and gets the activity's install listener, so
        // the download steps below reach the same listener a real update would.
        FakeAppUpdateManager fake = new FakeAppUpdateManager(a);
        a.updateManager = fake;
        fake.registerListener(a.installListener);
        fake.setUpdateAvailable(2);
        AppUpdateInfo info = fake.getAppUpdateInfo().getResult();
        fake.startUpdateFlowForResult(info, AppUpdateType.FLEXIBLE, a, 100);
        // The fake's steps run in the order a flexible update goes through: accept, start,
        // complete. The completed download makes the activity show the snackbar.
        fake.userAcceptsUpdate();
        fake.downloadStarts();
        fake.downloadCompletes();
        Host.idle();
        a.findViewById(R.id.snackbar_action).performClick();
        // The action calls completeUpdate through UpdateSnackbarListener, which makes the fake
        // show its install splash.
        assertTrue(fake.isInstallSplashScreenVisible());
    }

    @Test
    public void dataMessageEnqueuesOneWorkerAndNotificationNone() throws Exception {
        Context ctx = RuntimeEnvironment.getApplication();
        // The startup provider initializes WorkManager so that getInstance works under the test
        // runner.
        Robolectric.setupContentProvider(InitializationProvider.class);
        MyFirebaseMessagingService service = Robolectric.setupService(MyFirebaseMessagingService.class);
        WorkManager work = WorkManager.getInstance(ctx);
        String tag = MyFirebaseMessagingService.MyWorker.class.getName();
        // Counting before and after keeps work from earlier tests with the same tag from affecting
        // the result.
        int before = work.getWorkInfosByTag(tag).get().size();

        // A data-only message must enqueue exactly one MyWorker.
        service.onMessageReceived(new RemoteMessage.Builder("app@fcm").addData("k", "v").build());
        assertEquals(before + 1, work.getWorkInfosByTag(tag).get().size());

        // These bundle keys build a message with a notification part, as the assertNotNull
        // confirms. Such a message must not add a worker.
        Bundle note = new Bundle();
        note.putString("gcm.n.e", "1");
        note.putString("gcm.notification.body", "hi");
        RemoteMessage notification = new RemoteMessage(note);
        assertNotNull(notification.getNotification());
        service.onMessageReceived(notification);
        assertEquals(before + 1, work.getWorkInfosByTag(tag).get().size());
    }

    @Test
    public void testKeysBuildIsUnsafeAndClosesMain() throws Exception {
        // The runner's default build tags count as safe. Adding test-keys to Build.TAGS makes
        // DeviceState report an unsafe device, and MainActivity then finishes while starting. The
        // finally block restores the tags for later tests.
        assertFalse(DeviceState.isUnsafeEnvironment());
        String tags = Build.TAGS;
        ReflectionHelpers.setStaticField(Build.class, "TAGS", "release-keys,test-keys");
        try {
            assertTrue(DeviceState.isUnsafeEnvironment());
            assertTrue(Host.startMain().isFinishing());
        } finally {
            ReflectionHelpers.setStaticField(Build.class, "TAGS", tags);
        }
    }
}
