/*
 * Main screen of a tunnel client. It shows the selected account and server, a live traffic chart,
 * a log and a countdown of remaining time, and it starts or stops the tunnel through LaunchVpn and
 * VpnController. onCreate binds views, runs device and signing-certificate checks, and starts
 * background loaders and update, ad and broadcast hooks. onResume re-arms the per-second usage
 * timer and the VpnStatus listener, and onPause removes both. A tap on the connect button copies
 * the stored selection from SecurePreferences into mode-specific tunnel settings. Account and
 * server entries are parsed from ConfigStore JSON into two ArrayLists that back searchable picker
 * dialogs.
 */
package com.valtavo.sandok;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.IntentSender;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.net.TrafficStats;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Looper;
import android.os.PersistableBundle;
import android.os.StrictMode;
import android.text.Html;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;

import com.github.mikephil.charting.charts.LineChart;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.rewarded.RewardedAd;
import com.google.android.material.dialog.MaterialAlertDialogBuilder;
import com.google.android.material.navigation.NavigationView;
import com.google.android.material.snackbar.Snackbar;
import com.google.android.material.tabs.TabLayout;
import com.google.android.play.core.appupdate.AppUpdateInfo;
import com.google.android.play.core.appupdate.AppUpdateManager;
import com.google.android.play.core.appupdate.AppUpdateManagerFactory;
import com.google.android.play.core.install.InstallState;
import com.google.android.play.core.install.InstallStateUpdatedListener;
import com.google.android.play.core.install.model.AppUpdateType;
import com.google.android.play.core.install.model.InstallStatus;
import com.google.android.play.core.install.model.UpdateAvailability;
import com.google.android.play.core.tasks.OnSuccessListener;
import com.google.android.play.core.tasks.Task;
import com.scottyab.aescrypt.AESCrypt;
import com.securepreferences.SecurePreferences;
import com.valtavo.sandok.activities.ConfigGeralActivity;
import com.valtavo.sandok.ultrasshservice.LaunchVpn;
import com.valtavo.sandok.ultrasshservice.SocksHttpService;
import com.valtavo.sandok.view.RippleBackground;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.security.GeneralSecurityException;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import unnamed.AccountDialog;
import unnamed.AccountItem;
import unnamed.AccountListAdapter;
import unnamed.AccountSaveCallback;
import unnamed.AccountSaveClickListener;
import unnamed.ActionIconListener;
import unnamed.AppSettings;
import unnamed.BackgroundTask;
import unnamed.BannerAdListener;
import unnamed.ConfigStore;
import unnamed.ConnectionLevel;
import unnamed.CrashHandler;
import unnamed.DataUsage;
import unnamed.DeviceState;
import unnamed.DirectRadioListener;
import unnamed.DownloadDismissListener;
import unnamed.DownloadProgressTask;
import unnamed.EnabledCheckListener;
import unnamed.ExitConfirmListener;
import unnamed.ExitDialogNegativeListener;
import unnamed.ExitDialogPositiveListener;
import unnamed.GraphUpdater;
import unnamed.InjectRadioListener;
import unnamed.InterstitialLoadCallback;
import unnamed.InterstitialRetryCallback;
import unnamed.LogAdapter;
import unnamed.PageChangeListener;
import unnamed.ResetConfirmListener;
import unnamed.RewardEarnedListener;
import unnamed.RewardedAdCallback;
import unnamed.ServerDialog;
import unnamed.ServerItem;
import unnamed.ServerListAdapter;
import unnamed.ServerSaveCallback;
import unnamed.ServerSaveClickListener;
import unnamed.SlowdnsRadioListener;
import unnamed.SshRadioListener;
import unnamed.SslRadioListener;
import unnamed.StartButtonListener;
import unnamed.StatusUpdateTask;
import unnamed.StringCipher;
import unnamed.TrafficHistory;
import unnamed.UpdateSnackbarListener;
import unnamed.VpnController;
import unnamed.VpnStatus;
import unnamed.WebsocketRadioListener;

/**
 * The activity registers itself as the VpnStatus state listener only between onResume and onPause.
 * It also handles clicks on the two picker layouts and on the connect button.
 */
public class MainActivity extends AppCompatActivity implements VpnStatus.StateListener, View.OnLongClickListener, View.OnClickListener {

    static {
        // The decoded results are not kept: each call's return value is discarded as soon as the
        // class loads.
        StringCipher.decode(3247873911338910815L);
        StringCipher.decode(3247873821144597599L);
        StringCipher.decode(3247873949993616479L);
        StringCipher.decode(3247874117497341023L);
        StringCipher.decode(3247874263526229087L);
    }

    /**
     * Holds two titles, one per child page of the ViewPager. TabPagerAdapter takes its page count
     * from the length of this array.
     */
    public static final String[] tabTitles = new String[]{StringCipher.decode(3247877759629608031L), StringCipher.decode(3247877643665491039L)};
    /**
     * Plain SharedPreferences file and key that keep the countdown's remaining milliseconds. Every
     * countdown tick writes the value, and onResume reads it once per activity instance.
     */
    private static final String PREF_NAME = StringCipher.decode(3247874718792762463L);
    private static final String PREF_KEY_REMAINING_TIME = StringCipher.decode(3247874740267598943L);
    /**
     * Request code for the file picker opened from the options menu. onActivityResult matches it
     * again to import the chosen file.
     */
    public static int filePickRequestCode = 1;

    /**
     * Preference file and keys that gate banner loading in onCreate. If the first key is absent, a
     * banner loads at once. Otherwise the stored millisecond time under the second key must be
     * more than two minutes old.
     */
    private static final String APP_PREFS = StringCipher.decode(3247890404013327455L);
    private static final String OPEN_APP1 = StringCipher.decode(3247890296639145055L);
    private static final String OPEN_APP2 = StringCipher.decode(3247890489912673375L);

    /**
     * The same gating scheme for the interstitial in onResume, using its own preference file.
     * Presence of the first key decides whether to load at once, and the second key holds the
     * start time compared with now.
     */
    private static final String PREF_NAME_OPEN_APP = StringCipher.decode(3247890859279860831L);
    private static final String PREF_KEY_OPEN_APP_AD_STARTTIME = StringCipher.decode(3247890889344631903L);
    private static final String OPEN_APP_AD_STARTTIME = StringCipher.decode(3247891125567833183L);

    public ProgressBar dialogProgress, searchProgress;
    public RecyclerView dialogRecycler, searchRecycler;
    /**
     * searchAdapter backs the account picker over serverList (AccountItem rows). accountAdapter
     * backs the server picker over accountList (ServerItem rows).
     */
    public AccountListAdapter searchAdapter;
    public ServerListAdapter accountAdapter;
    public SearchView searchView;
    public TextView hostText, portText, profileNameText, profileDetailText;
    public ImageView flagImage, profileImage;
    public LinearLayout connectLayout, disconnectLayout;
    public RippleBackground rippleView;
    public Handler uiHandler = new Handler();
    public int selectedTab = 0;

    public Handler mainHandler;
    public LogAdapter logAdapter;
    public AppSettings prefsManager;
    public SecurePreferences prefs;
    public ConfigStore serverConfig;
    public ViewPager viewPager;
    public TabLayout tabLayout;
    public TextView serverText, downloadText, uploadText, countdownText, infoText;
    public LineChart trafficChart;
    public GraphUpdater chartUpdater;
    /**
     * Created only in startCountdown, so cancelCountdown must not run before a countdown has been
     * started.
     */
    public CountDownTimer countdownTimer;
    /** The usage labels' per-second timer: started in onResume, cancelled in onPause. */
    public Timer usageTimer;
    public AppUpdateManager updateManager;
    public Button connectButton;
    public Button startButton;
    /**
     * remainingMillis is the countdown's live value, and each tick rewrites it. addTime adds to it
     * and mirrors the total into lastRemainingMillis, which onFinish resets to 0.
     */
    public long remainingMillis, lastRemainingMillis, lastTimestamp;
    /**
     * Set true after a timer starts and false when it finishes or is cancelled. onResume checks it
     * so it does not start a second timer.
     */
    public boolean countdownRunning;
    public AdView bannerAd;
    public InterstitialAd interstitialAd;
    public RewardedAd rewardedAd;
    public SharedPreferences appPrefs;
    public AlertDialog currentDialog;
    public ProgressDialog loadingDialog, downloadDialog;
    /**
     * Both lists stay null until the background thread started at the end of onCreate creates and
     * fills them. Anything reading them before that point sees null.
     */
    public ArrayList<AccountItem> serverList;
    public ArrayList<ServerItem> accountList;
    /**
     * tunnelActive and tunnelStarting are reset to false before each tunnel launch. prefsLoaded
     * makes onResume restore the saved countdown time only on its first run.
     */
    public boolean tunnelActive, tunnelStarting, prefsLoaded;
    public RecyclerView logRecyclerView;
    public Toolbar toolbar;
    /**
     * Owns the drawer toggle and handles drawer menu picks. It is constructed at the very start of
     * onCreate, and its create method runs later, once the layout exists.
     */
    public DrawerItemListener navigationHelper;
    /**
     * statusThread runs TrafficMonitorTask, and its thread name doubles as that loop's run flag.
     * nameThread runs BackgroundTask and is started once in onCreate.
     */
    public Thread statusThread, nameThread;

    /**
     * Registered with the update manager in onCreate and unregistered in onStop. Of all install
     * states it reacts only to DOWNLOADED, offering a snackbar whose action goes to
     * UpdateSnackbarListener.
     */
    public InstallStateUpdatedListener installListener = new InstallStateUpdatedListener() {
        @Override
        public void onStateUpdate(InstallState state) {
            if (state.installStatus() == InstallStatus.DOWNLOADED) {
                onUpdateDownloaded();
            }
        }

        private void onUpdateDownloaded() {
            // LENGTH_INDEFINITE keeps the prompt on screen until the user taps the action or it is
            // dismissed, rather than timing out.
            Snackbar snackbar = Snackbar.make(findViewById(android.R.id.content),
                    StringCipher.decode(3247902361202279519L), Snackbar.LENGTH_INDEFINITE);
            snackbar.setAction(StringCipher.decode(3247902301072737375L), new UpdateSnackbarListener(MainActivity.this));
            snackbar.setActionTextColor(Color.parseColor(StringCipher.decode(3247901373359801439L)));

            snackbar.show();
        }
    };

    @Override
    public final void onPostCreate(Bundle savedInstanceState, PersistableBundle persistentState) {
        super.onPostCreate(savedInstanceState, persistentState);
        if (navigationHelper.drawerToggle != null) {
            navigationHelper.drawerToggle.syncState();
        }
    }

    @Override
    public final void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        ActionBarDrawerToggle toggle = navigationHelper.drawerToggle;
        if (toggle != null) {
            toggle.onConfigurationChanged(newConfig);
            toggle.syncState();
        }
    }

    @Override
    public final void onResume() {
        super.onResume();
        // Runs once per activity instance: the saved remaining time is added to remainingMillis.
        // If the last tunnel state equals the constant that updateConnectButton treats as starting
        // the traffic monitor, the countdown resumes unless one already runs.
        if (!prefsLoaded) {
            SharedPreferences prefs = getSharedPreferences(PREF_NAME, MODE_PRIVATE);
            // Defaults to 0 when nothing was saved, so a first launch adds no time and the label
            // shows zero.
            long remainingTime = prefs.getLong(PREF_KEY_REMAINING_TIME, 0);
            addTime(remainingTime);
            String tunState = VpnStatus.lastState;
            if (StringCipher.decode(3247875582081188959L).equals(tunState)) {
                if (!countdownRunning) {
                    startCountdown();
                }
            }
            prefsLoaded = true;
        }
        SecurePreferences prefs = prefsManager.securePrefs;
        SharedPreferences.Editor editor = prefs.edit();
        // The account and server pickers are locked while the tunnel is active and unlocked
        // otherwise, so the selection cannot change under a running tunnel.
        if (VpnStatus.isActive()) {
            connectLayout.setEnabled(false);
            disconnectLayout.setEnabled(false);
        } else {
            connectLayout.setEnabled(true);
            disconnectLayout.setEnabled(true);
        }
        editor.apply();

        // The task fires at once and then every 1000 ms. Reading is scheduled off the UI thread,
        // and the label updates are posted back with runOnUiThread. onPause cancels it.
        usageTimer = new Timer();
        usageTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Each counter is read under the lock of the DataUsage singleton and then
                        // of its counter, one value at a time. The download and upload figures can
                        // therefore come from slightly different moments.
                        DataUsage dataUsage = DataUsage.getInstance();
                        DataUsage.Counter usage;
                        synchronized (dataUsage) {
                            usage = dataUsage.counter;
                        }
                        long downloaded;
                        synchronized (usage) {
                            downloaded = usage.downloadedBytes;
                        }
                        downloadText.setText(usage.format(downloaded));
                        long uploaded;
                        synchronized (usage) {
                            uploaded = usage.uploadedBytes;
                        }
                        uploadText.setText(usage.format(uploaded));
                    }
                });
            }
        }, 0, 1000);
        // Paired with removeListener in onPause, so state callbacks arrive only while the activity
        // is in the foreground.
        VpnStatus.addListener(this);
        updateManager.getAppUpdateInfo().addOnSuccessListener(new OnSuccessListener<AppUpdateInfo>() {
            @Override
            public void onSuccess(AppUpdateInfo info) {
                // Resumes an immediate update that was already under way. Its outcome returns to
                // onActivityResult under request code 100, and a failure to send the intent is
                // ignored.
                if (info.updateAvailability() == UpdateAvailability.DEVELOPER_TRIGGERED_UPDATE_IN_PROGRESS) {
                    try {
                        updateManager.startUpdateFlowForResult(info,
                                AppUpdateType.IMMEDIATE,
                                MainActivity.this,
                                100);
                    } catch (IntentSender.SendIntentException e) {
                    }
                }
            }
        });

        SharedPreferences prefsOpenApp = getSharedPreferences(PREF_NAME_OPEN_APP, MODE_PRIVATE);
        SharedPreferences.Editor editor2 = prefsOpenApp.edit();
        // Runs only while no interstitial is held. With no stored start key, an ad loads at once
        // through InterstitialLoadCallback, which gets the editor. Otherwise a load happens only
        // after more than 120000 ms; for example, stored 1000000 and now 1125000 differ by 125000,
        // so it loads.
        if (interstitialAd == null) {
            if (!prefsOpenApp.contains(PREF_KEY_OPEN_APP_AD_STARTTIME)) {
                AdRequest adRequest = new AdRequest.Builder().build();
                InterstitialAd.load(this, StringCipher.decode(3247891095503062111L), adRequest, new InterstitialLoadCallback(this, editor2));
            } else {
                // Long.parseLong throws NumberFormatException if the stored string is not a
                // decimal number, and nothing in onResume catches it.
                long oldTime = Long.parseLong(prefsOpenApp.getString(OPEN_APP_AD_STARTTIME, StringCipher.decode(3247891331726263391L)));
                long currentTime = System.currentTimeMillis();
                if (currentTime - oldTime > 120000) {
                    AdRequest adRequest = new AdRequest.Builder().build();
                    InterstitialAd.load(this, StringCipher.decode(3247891336021230687L), adRequest, new InterstitialRetryCallback(this, editor2));
                }
            }
        }

        // Refreshes the profile and flag panels on every resume, because picker dialogs or other
        // screens may have changed the stored selection.
        loadProfileImage();
        updateFlagIcon();
    }

    /**
     * Samples traffic once a second for as long as statusThread carries the name this loop
     * compares against. updateConnectButton ends it by pointing statusThread at a differently
     * named thread, and the loop exits after its current wait.
     */
    public final class TrafficMonitorTask implements Runnable {

        @Override
        public final void run() {
            // Holding this task's own monitor lets wait(1000) act as a one-second sleep. The
            // instance is not kept anywhere else, so nothing notifies it. An interrupt is
            // swallowed and the loop goes on.
            synchronized (this) {
                while (statusThread.getName().equals(StringCipher.decode(3247893693958276191L))) {
                    updateTrafficStats();

                    try {
                        wait(1000);
                    } catch (InterruptedException ignore) {

                    }
                }
            }
        }
    }

    /**
     * Computes bytes received and sent since the previous call from the device-wide TrafficStats
     * totals. It stores the new totals in DeviceState as the next baseline and shifts both deltas
     * into TrafficHistory's fixed-length windows.
     */
    public final void updateTrafficStats() {
        List<Long> rxTxList = new ArrayList<Long>();
        // A zero baseline means there is no earlier sample, so the first call seeds it and records
        // a delta of 0 rather than the total since boot. Example: baseline 0 and total 5000000
        // give a baseline of 5000000 and a delta of 0; a next total of 5120000 gives 120000.
        if (DeviceState.lastRxBytes == 0) {
            DeviceState.lastRxBytes = TrafficStats.getTotalRxBytes();
        }
        if (DeviceState.lastTxBytes == 0) {
            DeviceState.lastTxBytes = TrafficStats.getTotalTxBytes();
        }
        long newRx = TrafficStats.getTotalRxBytes();
        long downRate = newRx - DeviceState.lastRxBytes;
        long newTx = TrafficStats.getTotalTxBytes();
        long upRate = newTx - DeviceState.lastTxBytes;
        DeviceState.lastRxBytes = newRx;
        DeviceState.lastTxBytes = newTx;
        rxTxList.add(downRate);
        rxTxList.add(upRate);
        Long rx = rxTxList.get(0);
        Long tx = rxTxList.get(1);
        // Removing the oldest entry before appending keeps each history at the 30 samples onCreate
        // seeded, so the chart always draws a full window.
        if (TrafficHistory.initialized) {
            TrafficHistory.rxHistory.remove(0);
            TrafficHistory.txHistory.remove(0);
            TrafficHistory.rxHistory.add(rx);
            TrafficHistory.txHistory.add(tx);
        }
    }

    /**
     * Pages are not created by this adapter. It only hands the pager its existing children and
     * titles, so the page count must match the number of child views in the layout.
     */
    public final class TabPagerAdapter extends PagerAdapter {
        public List<String> titles;

        public TabPagerAdapter(List<String> titles) {
            this.titles = titles;
        }

        // The pages are the pager's own child views from activity_main, in layout order.
        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            return container.getChildAt(position);
        }

        /**
         * Nothing is removed, because the pages are permanent children of the pager. With two
         * pages and an offscreen limit of 3, the pager never destroys one anyway.
         */
        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
        }

        @Override
        public int getCount() {
            return titles.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // instantiateItem returns the page view itself as the key object, so an identity
            // comparison is enough to match them.
            return view == object;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return titles.get(position);
        }
    }

    /**
     * Opens a plain Dialog that lists ServerItem entries from accountList with a live name filter.
     * ServerListAdapter handles a pick, and dismissing the dialog refreshes the host, port and
     * flag display.
     */
    public final void showServerListDialog() {
        Dialog dialog = new Dialog(this);
        dialog.setContentView(R.layout.activity_server_list);
        dialog.show();

        dialogProgress = dialog.findViewById(R.id.dialog_progress);
        dialogRecycler = dialog.findViewById(R.id.recyclerView);
        searchView = dialog.findViewById(R.id.searchviews);
        searchView.clearFocus();
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public final boolean onQueryTextChange(String query) {
                // Matching ignores case on both sides: the query "Br" keeps names like "brazil 1"
                // and "BR 2". The filtered list replaces only the adapter's items, never
                // accountList, so an emptied query again matches every name.
                ArrayList<ServerItem> filteredlist = new ArrayList<>();
                for (ServerItem obj : accountList) {
                    if (obj.name.toLowerCase().contains(query.toLowerCase())) {
                        filteredlist.add(obj);
                    }
                    accountAdapter.items = filteredlist;
                    accountAdapter.notifyDataSetChanged();
                }
                return true;
            }

            @Override
            public final boolean onQueryTextSubmit(String query) {
                return false;
            }
        });

        // accountList must already exist here; it is created by onCreate's background thread. The
        // query listener set above uses accountAdapter only on text changes, by which time this
        // assignment has run.
        accountAdapter = new ServerListAdapter(accountList, this, dialog);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getApplicationContext());
        dialogRecycler.setLayoutManager(layoutManager);
        dialogRecycler.setItemAnimator(new DefaultItemAnimator());
        dialogRecycler.setAdapter(accountAdapter);
        dialogProgress.setVisibility(View.GONE);
        // The host, port and flag are refreshed from secure preferences because a pick in the
        // dialog may have changed them.
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                updateFlagIcon();
            }
        });
    }

    /**
     * Wipes secure preferences, then rebuilds both lists from ConfigStore, refreshes the server
     * info text and shows the about dialog with the configured message.
     */
    public final void resetConfig() {
        SecurePreferences securePrefs = prefsManager.securePrefs;
        SharedPreferences.Editor editor = securePrefs.edit();
        String key = StringCipher.decode(3247898959588181087L);
        String value = StringCipher.decode(3247898998242886751L);
        editor.putString(key, value);
        // Under the SharedPreferences.Editor contract, clear runs first at commit whatever the
        // call order. The two put values therefore survive while every other key is removed.
        editor.clear();
        String key2 = StringCipher.decode(3247899002537854047L);
        String value2 = StringCipher.decode(3247898092004787295L);
        editor.putString(key2, value2);
        editor.clear();
        editor.apply();
        // The lists are emptied before reloading because loadAccounts and loadServers only append;
        // without this, every entry would appear twice.
        serverList.clear();
        accountList.clear();
        loadAccounts();
        loadServers();
        serverText.setText(serverConfig.getInfo());
        showAboutDialog();
    }

    /**
     * Writes the current configuration, built by buildConfigJson and AES-encrypted with a decoded
     * password, into a file in the app's private files directory.
     */
    public final void saveConfigFile() {
        try {
            File configFile = new File(getFilesDir(), StringCipher.decode(3247902309662671967L));
            // Fallback content that is written unchanged if encryption throws
            // GeneralSecurityException.
            String content = StringCipher.decode(3247902112094176351L);
            try {
                // If buildConfigJson returns null, toString throws. The outer catch only prints
                // it, and the file, not yet opened, keeps its earlier contents.
                content = AESCrypt.encrypt(StringCipher.decode(3247902116389143647L), buildConfigJson().toString());
            } catch (GeneralSecurityException ignored) {

            }
            OutputStream stream = new FileOutputStream(configFile);
            stream.write(content.getBytes());
            stream.flush();
            stream.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Mirror of showServerListDialog for accounts: it lists AccountItem entries from serverList
     * under a case-insensitive name filter. Dismissing it reloads the profile name, detail and
     * image.
     */
    public final void showAccountListDialog() {
        Dialog dialog = new Dialog(this);
        dialog.setContentView(R.layout.activity_account_list);
        dialog.show();

        searchProgress = dialog.findViewById(R.id.search_progress);
        searchRecycler = dialog.findViewById(R.id.account_recycler);
        searchView = dialog.findViewById(R.id.searchview);
        searchView.clearFocus();
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public final boolean onQueryTextChange(String query) {
                // Filters into a new list, so serverList itself keeps every entry and an emptied
                // query matches all names again.
                ArrayList<AccountItem> filteredlist = new ArrayList<>();
                for (AccountItem obj : serverList) {
                    if (obj.name.toLowerCase().contains(query.toLowerCase())) {
                        filteredlist.add(obj);
                    }
                    searchAdapter.items = filteredlist;
                    searchAdapter.notifyDataSetChanged();
                }
                return true;
            }

            @Override
            public final boolean onQueryTextSubmit(String query) {
                return false;

            }
        });

        searchAdapter = new AccountListAdapter(serverList, this, dialog);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getApplicationContext());
        searchRecycler.setLayoutManager(layoutManager);
        searchRecycler.setItemAnimator(new DefaultItemAnimator());
        searchRecycler.setAdapter(searchAdapter);
        searchProgress.setVisibility(View.GONE);
        // The profile panel is reloaded because choosing an account may have changed the stored
        // name, detail and image.
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                loadProfileImage();
            }
        });

    }

    /**
     * Shows the stored host and port, then picks a flag drawable from the first decoded substring
     * that the lower-cased host contains. Branches are tested top to bottom, so a host matching
     * two substrings gets the earlier branch's flag, and a host matching none gets the final
     * default drawable.
     */
    public final void updateFlagIcon() {
        SecurePreferences prefs = prefsManager.securePrefs;
        String host = prefs.getString(StringCipher.decode(3247893930181477471L), StringCipher.decode(3247893981721085023L));
        String port = prefs.getString(StringCipher.decode(3247894089095267423L), StringCipher.decode(3247894007490888799L));

        hostText.setText(host);
        portText.setText(port);

        if (host.toLowerCase().contains(StringCipher.decode(3247894037555659871L)) || host.toLowerCase().contains(StringCipher.decode(3247888698911310943L))) {
            flagImage.setImageResource(R.drawable.united_states);
        } else if (host.toLowerCase().contains(StringCipher.decode(3247888720386147423L))) {
            flagImage.setImageResource(R.drawable.italy);
        } else if (host.toLowerCase().contains(StringCipher.decode(3247888759040853087L))) {
            flagImage.setImageResource(R.drawable.france);
        } else if (host.toLowerCase().contains(StringCipher.decode(3247888634486801503L))) {
            flagImage.setImageResource(R.drawable.canada);
        } else if (host.toLowerCase().contains(StringCipher.decode(3247888655961637983L))) {
            flagImage.setImageResource(R.drawable.brazil);
        } else if (host.toLowerCase().contains(StringCipher.decode(3247888681731441759L))) {
            flagImage.setImageResource(R.drawable.cambodia);
        } else if (host.toLowerCase().contains(StringCipher.decode(3247888857825100895L))) {
            flagImage.setImageResource(R.drawable.czech_republic);
        } else if (host.toLowerCase().contains(StringCipher.decode(3247888883594904671L))) {
            flagImage.setImageResource(R.drawable.denmark);
        } else if (host.toLowerCase().contains(StringCipher.decode(3247888784810656863L))) {
            flagImage.setImageResource(R.drawable.arkansas);
        } else if (host.toLowerCase().contains(StringCipher.decode(3247888823465362527L))) {
            flagImage.setImageResource(R.drawable.angola);
        } else if (host.toLowerCase().contains(StringCipher.decode(3247888978084185183L))) {
            flagImage.setImageResource(R.drawable.bulgaria);
        } else if (host.toLowerCase().contains(StringCipher.decode(3247888995264054367L))) {
            flagImage.setImageResource(R.drawable.united_kingdom);
        } else if (host.toLowerCase().contains(StringCipher.decode(3247889025328825439L))) {
            flagImage.setImageResource(R.drawable.british);
        } else if (host.toLowerCase().contains(StringCipher.decode(3247889038213727327L))) {
            flagImage.setImageResource(R.drawable.australia);
        } else if (host.toLowerCase().contains(StringCipher.decode(3247888917954643039L)) || host.toLowerCase().contains(StringCipher.decode(3247888943724446815L))) {
            flagImage.setImageResource(R.drawable.cyprus);
        } else if (host.toLowerCase().contains(StringCipher.decode(3247888960904315999L))) {
            flagImage.setImageResource(R.drawable.austria);
        } else if (host.toLowerCase().contains(StringCipher.decode(3247889124113073247L))) {
            flagImage.setImageResource(R.drawable.byahama);
        } else if (host.toLowerCase().contains(StringCipher.decode(3247889145587909727L))) {
            flagImage.setImageResource(R.drawable.armania);
        } else if (host.toLowerCase().contains(StringCipher.decode(3247889167062746207L))) {
            flagImage.setImageResource(2131230975);
        } else if (host.toLowerCase().contains(StringCipher.decode(3247889051098629215L))) {
            flagImage.setImageResource(2131230976);
        } else if (host.toLowerCase().contains(StringCipher.decode(3247889085458367583L))) {
            flagImage.setImageResource(R.drawable.belgium);
        } else if (host.toLowerCase().contains(StringCipher.decode(3247888149155497055L))) {
            flagImage.setImageResource(R.drawable.ger);
        } else if (host.toLowerCase().contains(StringCipher.decode(3247888179220268127L))) {
            flagImage.setImageResource(R.drawable.brunei);
        } else if (host.toLowerCase().contains(StringCipher.decode(3247888196400137311L))) {
            flagImage.setImageResource(R.drawable.brasil);
        } else if (host.toLowerCase().contains(StringCipher.decode(3247888089025954911L)) || host.toLowerCase().contains(StringCipher.decode(3247888123385693279L))) {
            flagImage.setImageResource(R.drawable.switz);
        } else if (host.toLowerCase().contains(StringCipher.decode(3247888290889417823L))) {
            flagImage.setImageResource(R.drawable.luxemburgo);
        } else if (host.toLowerCase().contains(StringCipher.decode(3247888329544123487L))) {
            flagImage.setImageResource(2131230976);
        } else if (host.toLowerCase().contains(StringCipher.decode(3247888226464908383L))) {
            flagImage.setImageResource(2131230931);
        } else if (host.toLowerCase().contains(StringCipher.decode(3247888265119614047L))) {
            flagImage.setImageResource(R.drawable.united_kingdom);
        } else if (host.toLowerCase().contains(StringCipher.decode(3247888432623338591L))) {
            flagImage.setImageResource(R.drawable.croatia);
        } else if (host.toLowerCase().contains(StringCipher.decode(3247888449803207775L))) {
            flagImage.setImageResource(R.drawable.chile);
        } else if (host.toLowerCase().contains(StringCipher.decode(3247888479867978847L))) {
            flagImage.setImageResource(R.drawable.bolivia);
        } else if (host.toLowerCase().contains(StringCipher.decode(3247888363903861855L))) {
            flagImage.setImageResource(R.drawable.chni);
        } else if (host.toLowerCase().contains(StringCipher.decode(3247888398263600223L))) {
            flagImage.setImageResource(R.drawable.china);
        } else if (host.toLowerCase().contains(StringCipher.decode(3247888565767324767L))) {
            flagImage.setImageResource(R.drawable.egypt);
        } else if (host.toLowerCase().contains(StringCipher.decode(3247888604422030431L))) {
            flagImage.setImageResource(R.drawable.indonesia);
        } else if (host.toLowerCase().contains(StringCipher.decode(3247888505637782623L))) {
            flagImage.setImageResource(R.drawable.cronasia);
        } else if (host.toLowerCase().contains(StringCipher.decode(3247888539997520991L))) {
            flagImage.setImageResource(R.drawable.dhiandia);
        } else if (host.toLowerCase().contains(StringCipher.decode(3247887612284585055L))) {
            flagImage.setImageResource(R.drawable.greece);
        } else if (host.toLowerCase().contains(StringCipher.decode(3247887642349356127L))) {
            flagImage.setImageResource(2131230974);
        } else if (host.toLowerCase().contains(StringCipher.decode(3247887539270141023L))) {
            flagImage.setImageResource(R.drawable.central);
        } else if (host.toLowerCase().contains(StringCipher.decode(3247887569334912095L))) {
            flagImage.setImageResource(R.drawable.byahama);
        } else if (host.toLowerCase().contains(StringCipher.decode(3247887590809748575L))) {
            flagImage.setImageResource(R.drawable.japan);
        } else {
            flagImage.setImageResource(R.drawable.py);
        }
    }

    /**
     * Fills the profile name and detail from secure preferences. It then loads the profile picture
     * from assets, at a decoded folder prefix followed by the stored file name.
     */
    public final void loadProfileImage() {
        SecurePreferences prefs = prefsManager.securePrefs;
        String profileName = prefs.getString(StringCipher.decode(3247887358881514591L), StringCipher.decode(3247887268687201375L));
        String profileDetail = prefs.getString(StringCipher.decode(3247887509205369951L), StringCipher.decode(3247887419011056735L));
        String profileimage = prefs.getString(StringCipher.decode(3247887453370795103L), StringCipher.decode(3247890936589272159L));

        profileNameText.setText(profileName);
        profileDetailText.setText(profileDetail);

        InputStream ims = null;
        try {
            // A missing asset is rethrown unchecked, so a stored image name with no matching asset
            // crashes onResume or the account dialog's dismiss callback.
            ims = getAssets().open(StringCipher.decode(3247890829215089759L) + profileimage);
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
        // createFromStream returns null when the data can't be decoded, and passing null to
        // setImageDrawable leaves the image view empty.
        Drawable d = Drawable.createFromStream(ims, profileimage);
        try {
            ims.close();
        } catch (IOException ignored) {
        }
        profileImage.setImageDrawable(d);

    }

    /**
     * Sends a GET with HeadersRequest's headers to a fixed decoded URL; both callbacks only close
     * the loading dialog. With doFetch false (drawer reset), a cancelable progress dialog is shown
     * first. With true (onCreate), the request runs silently.
     */
    public final void fetchRemoteConfig(boolean doFetch) {
        String jsonUrl = StringCipher.decode(3247899543703733343L);

        if (!doFetch) {
            loadingDialog = new ProgressDialog(this);
            loadingDialog.setMessage(StringCipher.decode(3247899363315106911L));
            loadingDialog.setTitle(StringCipher.decode(3247899612423210079L));
            loadingDialog.setCancelable(true);
            loadingDialog.show();
        }

        HeadersRequest request = new HeadersRequest(jsonUrl,
                response -> {
                    if (!doFetch) {
                        if (loadingDialog != null) {
                            if (loadingDialog.isShowing()) {
                                loadingDialog.dismiss();
                            }
                        }
                    }
                },
                error -> {
                    if (!doFetch) {
                        if (loadingDialog != null) {
                            if (loadingDialog.isShowing()) {
                                loadingDialog.dismiss();
                            }
                        }
                    }
                });
        // Each attempt may take 60 s, with Volley's default retry count and backoff multiplier.
        request.setRetryPolicy(new DefaultRetryPolicy(
                (int) TimeUnit.SECONDS.toMillis(60),
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        // A new RequestQueue is created on every call, and Volley.newRequestQueue starts its own
        // dispatcher threads for it.
        RequestQueue queue = Volley.newRequestQueue(this);
        queue.add(request);
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == 100) {
            if (resultCode != RESULT_OK) {
                Toast.makeText(this, StringCipher.decode(3247901407719539807L), Toast.LENGTH_SHORT).show();
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == filePickRequestCode) {
            if (resultCode == RESULT_OK) {
                try {
                    // Any IOException, including a FileNotFoundException from openInputStream,
                    // lands in the inner catch, which prints it and returns before anything is
                    // written.
                    Uri uri = data.getData();
                    String str = null;
                    StringBuilder buf = new StringBuilder();
                    try (BufferedReader in =
                                 new BufferedReader(new InputStreamReader(getContentResolver().openInputStream(uri)))) {
                        StringCipher.decode(3247899359020139615L);
                        // readLine drops line breaks, so the stored copy is the file's lines
                        // joined with nothing between them. For example, lines "ab" and "cd"
                        // become "abcd".
                        while ((str = in.readLine()) != null) {
                            buf.append(str);
                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                        return;
                    }
                    String content = buf.toString();

                    // The destination file is overwritten, and resetConfig then rebuilds the lists
                    // from it. If reading failed, the method has returned and the stored config stays.
                    File configFile = new File(getFilesDir(), StringCipher.decode(3247901300345357407L));
                    OutputStream stream = new FileOutputStream(configFile);
                    stream.write(content.getBytes());
                    stream.flush();
                    stream.close();

                    resetConfig();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Builds the drawer toggle and routes drawer menu picks. create must run after setContentView
     * and setSupportActionBar, because it looks up the drawer and navigation views in the activity
     * and binds the toggle to the toolbar.
     */
    public final class DrawerItemListener implements NavigationView.OnNavigationItemSelectedListener {
        public ActionBarDrawerToggle drawerToggle;
        public DrawerLayout drawerLayout;
        public AppCompatActivity context;

        public DrawerItemListener(AppCompatActivity context) {
            this.context = context;
        }

        /**
         * Registers this object as the navigation view's item listener, so the drawer shows
         * nothing actionable until create has run.
         */
        public void create(Toolbar toolbar) {
            NavigationView navigationView = context.findViewById(R.id.navigation);

            drawerLayout = context.findViewById(R.id.drawer_layout);
            drawerToggle = new ActionBarDrawerToggle(context, drawerLayout, toolbar, R.string.app_name, R.string.app_name);
            // Registering the toggle as the drawer listener animates the indicator with the
            // drawer. syncState then matches the indicator to the drawer's current state.
            drawerLayout.setDrawerListener(drawerToggle);
            drawerToggle.syncState();
            navigationView.setNavigationItemSelectedListener(this);
        }

        @Override
        public final boolean onNavigationItemSelected(MenuItem item) {
            Intent i = null;
            switch (item.getItemId()) {
                case R.id.add: {
                    if (drawerLayout.isDrawerOpen(GravityCompat.START)) {
                        drawerLayout.closeDrawers();
                    }
                    MainActivity activity = MainActivity.this;
                    // The inflated inputs go into AccountDialog's static fields, so each new
                    // dialog replaces the previous one's references. The extra-field view is
                    // looked up but not stored.
                    AccountDialog accountDialog = new AccountDialog(activity);
                    View view = LayoutInflater.from(accountDialog.context).inflate(R.layout.dialog_add_account, null);
                    AccountDialog.nameInput = view.findViewById(R.id.acc_name);
                    AccountDialog.hostInput = view.findViewById(R.id.acc_host);
                    AccountDialog.portInput = view.findViewById(R.id.acc_port);
                    AccountDialog.userInput = view.findViewById(R.id.acc_user);
                    AccountDialog.passwordInput = view.findViewById(R.id.acc_password);
                    AccountDialog.udpgwInput = view.findViewById(R.id.acc_udpgw);
                    AccountDialog.sniInput = view.findViewById(R.id.acc_sni);
                    AccountDialog.dnsInput = view.findViewById(R.id.acc_dns);
                    EditText extraInput = view.findViewById(R.id.acc_extra);
                    AccountDialog.payloadInput = view.findViewById(R.id.acc_payload);
                    AccountDialog.keyInput = view.findViewById(R.id.acc_key);
                    AccountDialog.tlsInput = view.findViewById(R.id.acc_tls);
                    AccountDialog.pathInput = view.findViewById(R.id.acc_path);
                    accountDialog.builder.setView(view);
                    AccountSaveCallback callback = new AccountSaveCallback(activity);
                    // A null listener lets Close simply dismiss the dialog. Save hands the dialog
                    // and AccountSaveCallback to AccountSaveClickListener.
                    accountDialog.builder.setNegativeButton("Close", null);
                    accountDialog.builder.setPositiveButton("Save", new AccountSaveClickListener(accountDialog, callback));
                    accountDialog.builder.create().show();
                    return true;
                }
                case R.id.nav_server: {
                    if (drawerLayout.isDrawerOpen(GravityCompat.START)) {
                        drawerLayout.closeDrawers();
                    }
                    MainActivity activity = MainActivity.this;
                    // Same pattern for servers. The method is preset to the SSH option with the
                    // enabled box checked, and only the host layout is enabled. The radio,
                    // checkbox and icon listeners then toggle layouts as the choice changes.
                    ServerDialog serverDialog = new ServerDialog(activity);
                    View view = LayoutInflater.from(serverDialog.context).inflate(R.layout.dialog_add_server, null);
                    ServerDialog.hostInput = view.findViewById(R.id.srv_host);
                    ServerDialog.portInput = view.findViewById(R.id.srv_port);
                    ServerDialog.payloadInput = view.findViewById(R.id.srv_payload);
                    serverDialog.methodInput = view.findViewById(R.id.srv_method);
                    ServerDialog.dnsInput = view.findViewById(R.id.srv_dns);
                    ServerDialog.nameserverInput = view.findViewById(R.id.srv_nameserver);
                    ServerDialog.keyInput = view.findViewById(R.id.srv_key);
                    serverDialog.payloadLayout = view.findViewById(R.id.srv_payload_layout);
                    serverDialog.proxyLayout = view.findViewById(R.id.srv_proxy_layout);
                    serverDialog.hostLayout = view.findViewById(R.id.srv_host_layout);
                    serverDialog.nameserverLayout = view.findViewById(R.id.srv_nameserver_layout);
                    serverDialog.dnsLayout = view.findViewById(R.id.srv_dns_layout);
                    ServerDialog.enabledCheck = view.findViewById(R.id.srv_enabled);
                    ServerDialog.injectRadio = view.findViewById(R.id.radio_inject);
                    ServerDialog.sslRadio = view.findViewById(R.id.radio_ssl);
                    ServerDialog.directRadio = view.findViewById(R.id.radio_direct);
                    ServerDialog.slowdnsRadio = view.findViewById(R.id.radio_slowdns);
                    ServerDialog.sshRadio = view.findViewById(R.id.radio_ssh);
                    ServerDialog.websocketRadio = view.findViewById(R.id.radio_websocket);
                    // These presets are set before the change listeners are attached below, so
                    // they do not fire those listeners on setup.
                    ServerDialog.sshRadio.setChecked(true);
                    ServerDialog.enabledCheck.setChecked(true);
                    serverDialog.payloadLayout.setEnabled(false);
                    serverDialog.proxyLayout.setEnabled(false);
                    serverDialog.hostLayout.setEnabled(true);
                    serverDialog.nameserverLayout.setEnabled(false);
                    serverDialog.dnsLayout.setEnabled(false);
                    ServerDialog.actionIcon = view.findViewById(R.id.srv_action_icon);
                    ServerDialog.injectRadio.setOnCheckedChangeListener(new InjectRadioListener(serverDialog));
                    ServerDialog.sslRadio.setOnCheckedChangeListener(new SslRadioListener(serverDialog));
                    ServerDialog.sshRadio.setOnCheckedChangeListener(new SshRadioListener(serverDialog));
                    ServerDialog.directRadio.setOnCheckedChangeListener(new DirectRadioListener(serverDialog));
                    ServerDialog.slowdnsRadio.setOnCheckedChangeListener(new SlowdnsRadioListener(serverDialog));
                    ServerDialog.websocketRadio.setOnCheckedChangeListener(new WebsocketRadioListener(serverDialog));
                    ServerDialog.enabledCheck.setOnCheckedChangeListener(new EnabledCheckListener(serverDialog));
                    // The method dropdown offers four fixed labels through a simple ArrayAdapter
                    // using the platform's dialog item layout.
                    String[] methods = {"SSH Injected Method", "SSL Injected Method", "SSH Slowdns Method",
                            "SSH Direct Method"};
                    ArrayAdapter<String> adapter = new ArrayAdapter<>(serverDialog.context, android.R.layout.select_dialog_item, methods);
                    serverDialog.methodInput.setAdapter(adapter);
                    ServerDialog.actionIcon.setOnClickListener(new ActionIconListener(serverDialog));
                    serverDialog.builder.setView(view);
                    ServerSaveCallback callback = new ServerSaveCallback(activity);
                    serverDialog.builder.setNegativeButton("Close", null);
                    serverDialog.builder.setPositiveButton("Save", new ServerSaveClickListener(serverDialog, callback));
                    serverDialog.builder.create().show();
                    return true;
                }
                case R.id.nav_reset:
                    if (drawerLayout.isDrawerOpen(GravityCompat.START)) {
                        drawerLayout.closeDrawers();
                    }
                    // Passing false makes fetchRemoteConfig show its progress dialog during the
                    // request.
                    fetchRemoteConfig(false);
                    return true;
                case R.id.nav_web: {
                    if (drawerLayout.isDrawerOpen(GravityCompat.START)) {
                        drawerLayout.closeDrawers();
                    }
                    String url = StringCipher.decode(3247895021103170655L);
                    i = new Intent(StringCipher.decode(3247895222966633567L), Uri.parse(url));
                    break;
                }
                case R.id.nav_site: {
                    if (drawerLayout.isDrawerOpen(GravityCompat.START)) {
                        drawerLayout.closeDrawers();
                    }
                    String url = StringCipher.decode(3247894239419122783L);
                    i = new Intent(StringCipher.decode(3247894290958730335L), Uri.parse(url));
                    break;
                }
                case R.id.menu_config:
                    if (drawerLayout.isDrawerOpen(GravityCompat.START)) {
                        drawerLayout.closeDrawers();
                    }
                    Intent configIntent = new Intent(context, ConfigGeralActivity.class);
                    configIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(configIntent);
                    return true;
                case R.id.nav_info:
                    if (drawerLayout.isDrawerOpen(GravityCompat.START)) {
                        drawerLayout.closeDrawers();
                    }
                    showAboutDialog();
                    return true;
                case R.id.nav_update: {
                    if (drawerLayout.isDrawerOpen(GravityCompat.START)) {
                        drawerLayout.closeDrawers();
                    }
                    // Only the title and button text are set here; the message view keeps whatever
                    // text the layout defines.
                    View dialogView = LayoutInflater.from(MainActivity.this).inflate(R.layout.dialog_layout, null);
                    MaterialAlertDialogBuilder builder = new MaterialAlertDialogBuilder(MainActivity.this);
                    builder.setView(dialogView);
                    TextView title = dialogView.findViewById(R.id.dialog_title);
                    TextView msg = dialogView.findViewById(R.id.dialog_message);
                    Button close = dialogView.findViewById(R.id.dialog_button);

                    title.setText(StringCipher.decode(3247899015422755935L));
                    close.setText(StringCipher.decode(3247898938113344607L));

                    final AlertDialog dialog = builder.create();
                    dialog.setCanceledOnTouchOutside(false);
                    Window window = dialog.getWindow();
                    window.setGravity(Gravity.CENTER);

                    close.setOnClickListener(new DialogDismissListener(dialog));
                    dialog.show();
                    return true;
                }
                case R.id.nav_exit:
                    if (drawerLayout.isDrawerOpen(GravityCompat.START)) {
                        drawerLayout.closeDrawers();
                    }
                    showExitDialog();
                    return true;
                case R.id.nav_fb: {
                    if (drawerLayout.isDrawerOpen(GravityCompat.START)) {
                        drawerLayout.closeDrawers();
                    }
                    String url = StringCipher.decode(3247894406922847327L);
                    i = new Intent(StringCipher.decode(3247894540066833503L), Uri.parse(url));
                    break;
                }
                default:
                    return true;
            }
            // i is non-null here, because every branch that does not set it has already returned.
            // The chooser, titled choose_browser, lets the user pick which app opens the link.
            i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(Intent.createChooser(i, context.getText(R.string.choose_browser)));
            return true;
        }

    }

    /**
     * Registered with LocalBroadcastManager for two decoded actions in onCreate and unregistered
     * in onDestroy. Only one of the actions triggers work: it refreshes the connect button unless
     * the activity is finishing.
     */
    public BroadcastReceiver networkReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (action == null) return;

            if (action.equals(StringCipher.decode(3247895450599900255L))) {
                if (!isFinishing()) {
                    updateConnectButton();
                }
            }
        }
    };

    /**
     * Creation order matters. The drawer helper exists before super.onCreate, and the views exist
     * before the drawer, chart, adapters and listeners are wired. The lists are filled last, on a
     * background thread. A failed device or certificate check calls finish, but onCreate still
     * runs to the end.
     */
    @Override
    public final void onCreate(Bundle savedInstanceState) {
        navigationHelper = new DrawerItemListener(this);
        super.onCreate(savedInstanceState);
        mainHandler = new Handler(Looper.getMainLooper());
        prefsManager = new AppSettings(this);
        // Silent fetch at startup: no progress dialog is created.
        fetchRemoteConfig(true);

        // permitAll lifts StrictMode checks for this thread, so disk and network calls made on the
        // main thread are not flagged.
        StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
        StrictMode.setThreadPolicy(policy);

        // From here on, an uncaught exception on a thread without its own handler goes to
        // CrashHandler.
        Thread.setDefaultUncaughtExceptionHandler(new CrashHandler(this));

        setContentView(R.layout.activity_main);

        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        navigationHelper.create(toolbar);

        trafficChart = findViewById(R.id.traffic_chart);
        GraphUpdater graphUpdater;
        // GraphUpdater is a process-wide instance with a static Handler, and locking the class
        // stops two callers from creating two of them. Each new activity then rebinds the shared
        // instance to its own context and chart.
        synchronized (GraphUpdater.class) {
            if (GraphUpdater.instance == null) {
                GraphUpdater.instance = new GraphUpdater();
            }
            if (GraphUpdater.handler == null) {
                GraphUpdater.handler = new Handler();
            }
            graphUpdater = GraphUpdater.instance;
        }
        graphUpdater.context = this;
        graphUpdater.chart = trafficChart;
        chartUpdater = graphUpdater;

        // History is seeded once per process with 30 zero samples. updateTrafficStats can then
        // always remove index 0 before appending, and the chart starts with a full window.
        if (!TrafficHistory.initialized) {
            TrafficHistory.initialized = true;
            for (int i = 0; i < 30; i++) {
                TrafficHistory.rxHistory.add(0L);
                TrafficHistory.txHistory.add(0L);
            }
        }

        // Removing any pending run first keeps a recreated activity from stacking a second chart
        // loop. The chart is drawn at once and scheduled again after 1000 ms.
        GraphUpdater.handler.removeCallbacks(chartUpdater.updateRunnable);
        chartUpdater.update();
        GraphUpdater.handler.postDelayed(chartUpdater.updateRunnable, 1000L);

        nameThread = new Thread(new BackgroundTask(this));
        nameThread.setName(StringCipher.decode(3247889210012419167L));
        nameThread.start();

        rippleView = findViewById(R.id.content);
        profileNameText = findViewById(R.id.profilename);
        profileDetailText = findViewById(R.id.servername);
        profileImage = findViewById(R.id.profileimage);
        hostText = findViewById(R.id.server_host);
        portText = findViewById(R.id.server_port);
        flagImage = findViewById(R.id.profileimage1);
        connectLayout = findViewById(R.id.connectview);
        disconnectLayout = findViewById(R.id.disconnectview);

        connectLayout.setOnClickListener(this);
        disconnectLayout.setOnClickListener(this);

        countdownText = findViewById(R.id.countdown);

        startButton = findViewById(R.id.start_button);
        startButton.setOnClickListener(new StartButtonListener(this));

        SharedPreferences.Editor editor = prefsManager.securePrefs.edit();
        serverConfig = new ConfigStore(this);
        serverText = findViewById(R.id.server_tv);
        serverText.setText(serverConfig.getInfo());

        downloadText = findViewById(R.id.down_text);
        uploadText = findViewById(R.id.up_text);
        infoText = findViewById(R.id.info_content);

        LinearLayout rootView = findViewById(R.id.button_layout);
        connectButton = findViewById(R.id.connect);
        connectButton.setOnClickListener(this);

        // The Build fields are joined into one string and searched, lower-cased, for decoded
        // markers. A match, or DeviceState reporting an unsafe environment, calls finish. Any
        // exception during the checks is ignored, and verifyEnvironment repeats them later.
        String str_text = Build.FINGERPRINT +
                Build.DEVICE +
                Build.MODEL +
                Build.BRAND +
                Build.PRODUCT +
                Build.MANUFACTURER +
                Build.HARDWARE;
        try {
            if (str_text.toLowerCase().contains(StringCipher.decode(3247890550042215519L)) ||
                    str_text.toLowerCase().contains(StringCipher.decode(3247890446963000415L)) ||
                    str_text.toLowerCase().contains(StringCipher.decode(3247890481322738783L)) ||
                    str_text.toLowerCase().contains(StringCipher.decode(3247890657416397919L)) ||
                    str_text.toLowerCase().contains(StringCipher.decode(3247890674596267103L)) ||
                    str_text.toLowerCase().contains(StringCipher.decode(3247890584401953887L)) ||
                    str_text.toLowerCase().contains(StringCipher.decode(3247890601581823071L)) ||
                    str_text.toLowerCase().contains(StringCipher.decode(3247890777675482207L)) ||
                    str_text.toLowerCase().contains(StringCipher.decode(3247890820625155167L))
            ) {
                finish();
            }
            if (DeviceState.isUnsafeEnvironment()) {
                finish();
            }

        } catch (Exception e) {
        }

        PackageManager pm = getPackageManager();

        try {
            // Takes the package's first signing certificate from the installed-package list and
            // compares its subject and issuer names with decoded expected values, finishing on any
            // mismatch. If the package is not in the list, mysig stays null and the check is
            // skipped; a parse failure is only printed.
            ApplicationInfo ai = getPackageManager().getApplicationInfo(getPackageName(), PackageManager.GET_SIGNATURES);

            List<PackageInfo> apps = pm.getInstalledPackages(PackageManager.GET_SIGNATURES);

            byte[] mysig = null;
            for (PackageInfo pi : apps) {
                if (pi.packageName.equals(ai.packageName)) {
                    mysig = pi.signatures[0].toByteArray();
                    break;
                }
            }

            if (mysig != null) {
                try {
                    CertificateFactory cf = CertificateFactory.getInstance(StringCipher.decode(3247890704661038175L));
                    X509Certificate cert = (X509Certificate) cf.generateCertificate(
                            new ByteArrayInputStream(mysig));

                    String certSubject = cert.getSubjectDN().toString();

                    if (!certSubject.equals(StringCipher.decode(3247890726135874655L))) {
                        finish();
                    }
                    certSubject = cert.getIssuerDN().toString();

                    if (!certSubject.equals(StringCipher.decode(3247889884322284639L))) {
                        finish();
                    }
                } catch (CertificateException e) {
                    e.printStackTrace();
                }
            }

        } catch (PackageManager.NameNotFoundException e) {

        }

        // If an update is available and allowed as IMMEDIATE, the full-screen flow starts. Its
        // result comes back to onActivityResult under code 100.
        updateManager = AppUpdateManagerFactory.create(this);

        Task<AppUpdateInfo> appUpdateInfoTask = updateManager.getAppUpdateInfo();

        appUpdateInfoTask.addOnSuccessListener(new OnSuccessListener<AppUpdateInfo>() {
            @Override
            public void onSuccess(AppUpdateInfo result) {
                if (result.updateAvailability() == UpdateAvailability.UPDATE_AVAILABLE
                        && result.isUpdateTypeAllowed(AppUpdateType.IMMEDIATE)) {
                    try {
                        updateManager.startUpdateFlowForResult(result,
                                AppUpdateType.IMMEDIATE,
                                MainActivity.this,
                                100);
                    } catch (IntentSender.SendIntentException ignored) {
                    }
                }
            }
        });

        // This is the listener's only registration, so after onStop unregisters it, install states
        // are not reported again until the activity is created anew.
        updateManager.registerListener(installListener);

        IntentFilter filter = new IntentFilter();
        filter.addAction(StringCipher.decode(3247893616648864863L));
        filter.addAction(StringCipher.decode(3247893801332458591L));
        LocalBroadcastManager.getInstance(this).registerReceiver(networkReceiver, filter);
        prefs = prefsManager.securePrefs;


        // The layout manager is shared with LogAdapter, which keeps a reference to it. Scrolling
        // to the last position opens the log at its newest entry.
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        logAdapter = new LogAdapter(layoutManager, this);
        logRecyclerView = findViewById(R.id.log_view);
        logRecyclerView.setAdapter(logAdapter);
        logRecyclerView.setLayoutManager(layoutManager);
        logAdapter.layoutManager.scrollToPosition(logAdapter.layoutManager.getItemCount() - 1);

        viewPager = findViewById(R.id.view_pager);
        tabLayout = findViewById(R.id.tab_layout);

        TabPagerAdapter pagerAdapter = new TabPagerAdapter(Arrays.asList(tabTitles));

        viewPager.setAdapter(pagerAdapter);
        // A limit of 3 exceeds the two pages, so both stay attached and destroyItem never needs to
        // act.
        viewPager.setOffscreenPageLimit(3);
        tabLayout.setTabMode(TabLayout.MODE_FIXED); // Mode padrão
        tabLayout.setTabGravity(TabLayout.GRAVITY_FILL); // Preenche os espaços de forma igual
        tabLayout.setupWithViewPager(viewPager);

        final PageChangeListener pageChangeListener
                = new PageChangeListener(this);

        viewPager.setOnPageChangeListener(pageChangeListener);
        // Sets the button from the current tunnel state now, because state callbacks arrive only
        // after onResume registers the listener.
        updateConnectButton();

        appPrefs = getSharedPreferences(APP_PREFS, MODE_PRIVATE);
        bannerAd = findViewById(R.id.imgad);
        // Banner gating: if the first key is absent, a banner loads at once. Otherwise a banner
        // loads only when the stored time is more than 120000 ms old; stored 5000000 and now
        // 5100000 give 100000, so none loads.
        if (!appPrefs.contains(OPEN_APP1)) {
            AdRequest adRequest = new AdRequest.Builder().build();
            bannerAd.loadAd(adRequest);
        } else {
            // parseLong throws on a stored value that is not a decimal number, and nothing in
            // onCreate catches it.
            long oldTime = Long.parseLong(appPrefs.getString(OPEN_APP2, StringCipher.decode(3247890545747248223L)));
            long currentTime = System.currentTimeMillis();
            if (currentTime - oldTime > 120000) {
                AdRequest adRequest = new AdRequest.Builder().build();
                bannerAd.loadAd(adRequest);
            }
        }

        bannerAd.setAdListener(new BannerAdListener(this));

        // The lists are built off the main thread. Until this runs, serverList and accountList are
        // null, which the picker dialogs and resetConfig rely on not being the case.
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                serverList = new ArrayList<>();
                accountList = new ArrayList<>();
                loadAccounts();
                loadServers();
            }
        };

        Thread t = new Thread(runnable);
        t.start();
    }

    @Override
    public final boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_options, menu);
        return true;
    }

    /**
     * Each handled item acts and breaks. super.onOptionsItemSelected is returned for every item,
     * including unhandled ones.
     */
    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        Intent intent;
        switch (item.getItemId()) {
            case R.id.action_settings:
                intent = new Intent(this, ConfigGeralActivity.class);
                startActivity(intent);
                break;
            case R.id.menu_config:
                // Opens a content picker for a decoded MIME type. The result comes back to
                // onActivityResult under filePickRequestCode, which imports the file.
                intent = new Intent(StringCipher.decode(3247899333250335839L));
                intent.setType(StringCipher.decode(3247899479279223903L));
                startActivityForResult(intent, filePickRequestCode);
                break;
            case R.id.menu_server_stats:
                intent = new Intent(this, ServerStatusActivity.class);
                startActivity(intent);
                break;
            case R.id.menu_reset:
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                builder.setIcon(R.drawable.py);
                builder.setTitle(StringCipher.decode(3247898504321647711L));
                builder.setMessage(StringCipher.decode(3247898448487072863L));
                // Confirming runs ResetConfirmListener; the negative button only closes the
                // dialog.
                builder.setPositiveButton(StringCipher.decode(3247875689455371359L), new ResetConfirmListener(this));
                builder.setNegativeButton(StringCipher.decode(3247875706635240543L), null);
                builder.show();
                break;
            case R.id.menu_reconnect:
                // Clears the VpnStatus log only; no tunnel call is made here.
                VpnStatus.clearLog();
                break;
            case R.id.menu_exit:

                MaterialAlertDialogBuilder dialog = new MaterialAlertDialogBuilder(this);
                dialog.setMessage(StringCipher.decode(3247875096749884511L));
                dialog.setNegativeButton(StringCipher.decode(3247875229893870687L), new ExitDialogNegativeListener(this));
                dialog.setPositiveButton(StringCipher.decode(3247875268548576351L), new ExitDialogPositiveListener(MainActivity.this));
                final AlertDialog alertDialog = dialog.create();
                alertDialog.show();

                break;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public final boolean onLongClick(View v) {
        return false;
    }

    /**
     * The picker layouts open their dialogs. The connect button first requires a stored account
     * and server, opening the matching picker if either is missing. It then re-runs the
     * environment checks and toggles the tunnel: stop when active, otherwise launch and start the
     * ripple. In both cases the stored selection is then copied into mode-specific tunnel
     * settings.
     */
    @Override
    public void onClick(View v) {
        SecurePreferences prefs = prefsManager.securePrefs;
        switch (v.getId()) {

            case R.id.connectview:

                showAccountListDialog();

                break;
            case R.id.disconnectview:

                showServerListDialog();

                break;
            case R.id.connect:

                // A missing key, or a stored value equal to a decoded placeholder, counts as no
                // selection. The return skips both the tunnel toggle and the settings copy below.
                if (!prefs.contains(StringCipher.decode(3247875917088638047L))
                        || prefsManager.getValue(StringCipher.decode(3247875955743343711L)).equals(StringCipher.decode(3247875856959095903L))) {
                    showAccountListDialog();
                    return;
                }
                if (!prefs.contains(StringCipher.decode(3247875861254063199L))
                        || prefsManager.getValue(StringCipher.decode(3247875912793670751L)).equals(StringCipher.decode(3247875002260603999L))) {
                    showServerListDialog();
                    return;
                }
                verifyEnvironment();
                if (VpnStatus.isActive()) {
                    // Stopping unlocks both pickers and stops the ripple; tunnel settings are
                    // still rewritten below.
                    VpnController.stop(this);
                    connectLayout.setEnabled(true);
                    disconnectLayout.setEnabled(true);
                    rippleView.stopRippleAnimation();
                } else {
                    // This AppSettings object is built and not kept; only the effects of its
                    // constructor remain.
                    new AppSettings(this);
                    tunnelActive = false;
                    tunnelStarting = false;

                    // LaunchVpn starts with a decoded action, and the pager moves to page 1, the
                    // second tab, to show its content.
                    Intent svcIntent = new Intent(this, LaunchVpn.class);
                    svcIntent.setAction(StringCipher.decode(3247898250918577247L));
                    startActivity(svcIntent);
                    viewPager.setCurrentItem(1);

                    // start the ripple animation unless it is already running
                    RippleBackground ripple = rippleView;
                    if (!ripple.animationRunning) {
                        ripple.animatorSet = new AnimatorSet();
                        ripple.animatorSet.setInterpolator(new AccelerateDecelerateInterpolator());
                        ripple.animatorList = new ArrayList<>();
                        ripple.animatorList.clear();
                        ripple.rippleViews.clear();
                        // Each circle gets three infinite animators (scale X, scale Y and alpha
                        // from 1 to 0) that share rippleDuration and start rippleDelay × i later.
                        // The circles therefore pulse in turn: with a 400 ms delay, three circles
                        // start at 0, 400 and 800 ms.
                        for (int i = 0; i < ripple.rippleAmount; i++) {
                            RippleBackground.RippleView circle = ripple.new RippleView(ripple.getContext());
                            ripple.addView(circle, ripple.rippleParams);
                            ripple.rippleViews.add(circle);
                            ObjectAnimator scaleX = ObjectAnimator.ofFloat(circle, "ScaleX", 1.0F, ripple.rippleScale);
                            scaleX.setRepeatCount(ObjectAnimator.INFINITE);
                            scaleX.setRepeatMode(ObjectAnimator.RESTART);
                            scaleX.setStartDelay(ripple.rippleDelay * i);
                            scaleX.setDuration(ripple.rippleDuration);
                            ripple.animatorList.add(scaleX);
                            ObjectAnimator scaleY = ObjectAnimator.ofFloat(circle, "ScaleY", 1.0F, ripple.rippleScale);
                            scaleY.setRepeatCount(ObjectAnimator.INFINITE);
                            scaleY.setRepeatMode(ObjectAnimator.RESTART);
                            scaleY.setStartDelay(ripple.rippleDelay * i);
                            scaleY.setDuration(ripple.rippleDuration);
                            ripple.animatorList.add(scaleY);
                            ObjectAnimator alpha = ObjectAnimator.ofFloat(circle, "Alpha", 1.0F, 0.0F);
                            alpha.setRepeatCount(ObjectAnimator.INFINITE);
                            alpha.setRepeatMode(ObjectAnimator.RESTART);
                            alpha.setStartDelay(ripple.rippleDelay * i);
                            alpha.setDuration(ripple.rippleDuration);
                            ripple.animatorList.add(alpha);
                        }
                        ripple.animatorSet.playTogether(ripple.animatorList);
                        for (RippleBackground.RippleView circle : ripple.rippleViews) {
                            circle.setVisibility(View.VISIBLE);
                        }
                        ripple.animatorSet.start();
                        // Set after start, so the check above skips this whole block while circles
                        // are already running.
                        ripple.animationRunning = true;
                    }
                }

                // Runs after both stop and start. Most settings go into one editor applied at the
                // very end, so any exception before then, printed by the catch, leaves those
                // settings unwritten. The one mode that uses its own editors has already applied
                // its values by then.
                try {

                    SecurePreferences prefs1 = prefsManager.securePrefs;

                    SecurePreferences.Editor vpnprefs = prefs1.edit();

                    boolean tls = prefs1.getBoolean(StringCipher.decode(3247904190858347615L), false);
                    String mode = prefs1.getString(StringCipher.decode(3247904401311745119L), StringCipher.decode(3247904341182202975L));
                    // Fields stored hex-encoded pass through decodeHex; the rest are used exactly
                    // as stored.
                    String proxyip = decodeHex(prefs1.getString(StringCipher.decode(3247904345477170271L), null));
                    String proxyport = prefs1.getString(StringCipher.decode(3247904521570829407L), StringCipher.decode(3247904444261418079L));
                    String pay = decodeHex(prefs1.getString(StringCipher.decode(3247904457146319967L), StringCipher.decode(3247903542318285919L)));
                    String udpgw = prefs1.getString(StringCipher.decode(3247903598152860767L), StringCipher.decode(3247903520843449439L));
                    String serverUrl = decodeHex(prefs1.getString(StringCipher.decode(3247903538023318623L), StringCipher.decode(3247903739886781535L)));
                    String uuid = prefs1.getString(StringCipher.decode(3247903744181748831L), StringCipher.decode(3247903817196192863L));
                    String v2raytls = prefs1.getString(StringCipher.decode(3247903821491160159L), StringCipher.decode(3247903873030767711L));
                    String v2raypath = decodeHex(prefs1.getString(StringCipher.decode(3247903877325735007L), StringCipher.decode(3247903787131421791L)));
                    String sshuser = prefs1.getString(StringCipher.decode(3247903791426389087L), null);
                    String sshPass = prefs1.getString(StringCipher.decode(3247904001879786591L), null);
                    String dnsAddr = decodeHex(prefs1.getString(StringCipher.decode(3247903941750244447L), StringCipher.decode(3247902923842995295L)));

                    ConfigStore cfg = serverConfig;
                    String serverUuid;
                    // serverUuid falls back to null when the selected config or its field can't be
                    // read; the exception is printed.
                    try {
                        serverUuid = cfg.getSelectedConfig().getString(StringCipher.decode(3247925635630056543L));
                    } catch (Exception e) {
                        e.printStackTrace();
                        serverUuid = null;
                    }

                    // The mode picks one settings layout: an integer type code plus mode-specific
                    // host, port, payload and flags. The first mode value gets type 1 with a
                    // proxy, and the second, at the outer else, type 3. The nested chain covers
                    // types 2, 4, 6, 5 and a string 7, and a final default uses type 1.
                    if (mode.equals(StringCipher.decode(3247902928137962591L))) {
                        vpnprefs.putInt(StringCipher.decode(3247902958202733663L), 1);
                        vpnprefs.putBoolean(StringCipher.decode(3247903142886327391L), true);
                        vpnprefs.putString(StringCipher.decode(3247903087051752543L), proxyip);
                        vpnprefs.putString(StringCipher.decode(3247903267440378975L), proxyport);
                        vpnprefs.putBoolean(StringCipher.decode(3247903301800117343L), true);
                    } else if (!mode.equals(StringCipher.decode(3247903245965542495L))) {
                        if (mode.equals(StringCipher.decode(3247902412741887071L))) {
                            vpnprefs.putInt(StringCipher.decode(3247902580245611615L), 2);
                            vpnprefs.putBoolean(StringCipher.decode(3247902627490251871L), false);
                            vpnprefs.putString(StringCipher.decode(3247902571655677023L), proxyip);
                            vpnprefs.putString(StringCipher.decode(3247902752044303455L), proxyport);
                            vpnprefs.putString(StringCipher.decode(3247902648965088351L), uuid);
                            // When serverUrl holds either decoded placeholder, the proxy IP and
                            // serverUuid are substituted in one chained call. Otherwise the URL is
                            // stored unchanged.
                            if (!serverUrl.contains(StringCipher.decode(3247902859418485855L)) && !serverUrl.contains(StringCipher.decode(3247902889483256927L))) {
                                vpnprefs.putString(StringCipher.decode(3247897529364071519L), serverUrl);
                            } else {
                                vpnprefs.putString(StringCipher.decode(3247902915253060703L),
                                        serverUrl.replace(StringCipher.decode(3247902833648682079L), proxyip)
                                                .replace(StringCipher.decode(3247897503594267743L), serverUuid));
                            }
                            // With tls set, dnsAddr is stored under this key; otherwise the proxy
                            // IP is.
                            if (tls) {
                                vpnprefs.putString(StringCipher.decode(3247897447759692895L), dnsAddr);
                            } else {
                                vpnprefs.putString(StringCipher.decode(3247897636738253919L), proxyip);
                            }
                        } else if (mode.equals(StringCipher.decode(3247897688277861471L))) {
                            vpnprefs.putInt(StringCipher.decode(3247897598083548255L), 4);
                            vpnprefs.putBoolean(StringCipher.decode(3247897782767141983L), false);
                            vpnprefs.putString(StringCipher.decode(3247897726932567135L), dnsAddr);
                            vpnprefs.putString(StringCipher.decode(3247897907321193567L), udpgw);
                            if (!serverUrl.contains(StringCipher.decode(3247897941680931935L)) && !serverUrl.contains(StringCipher.decode(3247897971745703007L))) {
                                vpnprefs.putString(StringCipher.decode(3247897009673028703L), serverUrl);
                            } else {
                                vpnprefs.putString(StringCipher.decode(3247897860076553311L),
                                        serverUrl.replace(StringCipher.decode(3247896953838453855L), proxyip)
                                                .replace(StringCipher.decode(3247896983903224927L), serverUuid));
                            }
                            // Payload placeholders follow the same idea. The proxy-IP form is
                            // stored first, and when the second placeholder is present another
                            // value is written, built again from the raw payload with serverUuid
                            // rather than from the first result.
                            if (pay.contains(StringCipher.decode(3247896928068650079L))) {
                                vpnprefs.putString(StringCipher.decode(3247897095572374623L), pay.replace(StringCipher.decode(3247897138522047583L), proxyip));
                            } else {
                                vpnprefs.putString(StringCipher.decode(3247897031147865183L), pay);
                            }
                            if (pay.contains(StringCipher.decode(3247897074097538143L))) {
                                vpnprefs.putString(StringCipher.decode(3247897237306295391L), pay.replace(StringCipher.decode(3247897280255968351L), serverUuid));
                            }
                        } else if (mode.equals(StringCipher.decode(3247897172881785951L))) {
                            vpnprefs.putInt(StringCipher.decode(3247897207241524319L), 6);
                            vpnprefs.putBoolean(StringCipher.decode(3247897391925118047L), true);
                            vpnprefs.putString(StringCipher.decode(3247897336090543199L), v2raypath);
                            vpnprefs.putString(StringCipher.decode(3247896404082639967L), sshuser);
                            // Two of this mode's values are fixed decoded constants rather than
                            // stored fields.
                            vpnprefs.putString(StringCipher.decode(3247896442737345631L), StringCipher.decode(3247896348248065119L));
                            vpnprefs.putString(StringCipher.decode(3247896391197738079L), StringCipher.decode(3247896562996429919L));
                            vpnprefs.putString(StringCipher.decode(3247896584471266399L), sshPass);
                        } else if (mode.equals(StringCipher.decode(3247896507161855071L))) {
                            vpnprefs.putInt(StringCipher.decode(3247896683255514207L), 5);
                            vpnprefs.putBoolean(StringCipher.decode(3247896730500154463L), false);
                            if (serverUrl.contains(StringCipher.decode(3247896812104533087L))) {
                                vpnprefs.putString(StringCipher.decode(3247896842169304159L), serverUrl.replace(StringCipher.decode(3247896760564925535L), proxyip));
                            } else {
                                vpnprefs.putString(StringCipher.decode(3247896790629696607L), serverUrl);
                            }
                            vpnprefs.putString(StringCipher.decode(3247895884391597151L), udpgw);
                            if (pay.contains(StringCipher.decode(3247895781312382047L))) {
                                vpnprefs.putString(StringCipher.decode(3247895811377153119L), pay.replace(StringCipher.decode(3247895991765779551L), proxyip));
                            } else {
                                vpnprefs.putString(StringCipher.decode(3247896021830550623L), pay);
                            }
                            if (pay.contains(StringCipher.decode(3247895927341270111L))) {
                                vpnprefs.putString(StringCipher.decode(3247895953111073887L), pay.replace(StringCipher.decode(3247896133499700319L), serverUuid));
                            }
                            if (tls) {
                                vpnprefs.putString(StringCipher.decode(3247896163564471391L), dnsAddr);
                                vpnprefs.putString(StringCipher.decode(3247896077665125471L), dnsAddr);
                            } else {
                                vpnprefs.putString(StringCipher.decode(3247896258053751903L), proxyip);
                            }
                            vpnprefs.putString(StringCipher.decode(3247896309593359455L), uuid);
                            // The payload is written once more when v2raytls lacks a decoded
                            // marker.
                            if (!v2raytls.contains(StringCipher.decode(3247896245168850015L))) {
                                vpnprefs.putString(StringCipher.decode(3247899711207457887L), pay);
                            }
                        } else if (mode.equals(StringCipher.decode(3247899754157130847L))) {
                            AppSettings settings = prefsManager;
                            String resolver = StringCipher.decode(3247899633898046559L);
                            String ns = resolver.isEmpty() ? "8.8.8.8" : resolver;
                            SharedPreferences.Editor resolverEditor = settings.preferences.edit();
                            resolverEditor.putString("dnsResolver", ns);
                            resolverEditor.commit();
                            SharedPreferences.Editor editor2 = prefs1.edit();
                            editor2.putString(StringCipher.decode(3247899668257784927L), proxyip);
                            editor2.apply();
                            SharedPreferences.Editor editor4 = prefs1.edit();
                            editor4.putString(StringCipher.decode(3247899848646411359L), Integer.toString(7));
                            editor4.apply();
                            SharedPreferences.Editor editor6 = prefs1.edit();
                            String key = StringCipher.decode(3247899895891051615L);
                            String value = StringCipher.decode(3247899809991705695L);
                            editor6.putString(key, value);
                            editor6.apply();
                        } else {
                            vpnprefs.putInt(StringCipher.decode(3247899981790397535L), 1);
                            vpnprefs.putBoolean(StringCipher.decode(3247900029035037791L), false);
                            vpnprefs.putString(StringCipher.decode(3247900110639416415L), proxyip);
                            vpnprefs.putString(StringCipher.decode(3247900153589089375L), proxyport);
                            vpnprefs.putBoolean(StringCipher.decode(3247900050509874271L), true);
                        }
                    } else {
                        vpnprefs.putInt(StringCipher.decode(3247903263145411679L), 3);
                        vpnprefs.putString(StringCipher.decode(3247903447829005407L), pay);
                        vpnprefs.putString(StringCipher.decode(3247903353339724895L), proxyip);
                        vpnprefs.putString(StringCipher.decode(3247903396289397855L), udpgw);
                        vpnprefs.putBoolean(StringCipher.decode(3247902468576461919L), true);
                    }
                    // Common to every mode: both ports are hex-decoded and stored. A missing port
                    // means decodeHex gets null and throws, so the final apply is skipped.
                    String sshPort = decodeHex(prefs1.getString(StringCipher.decode(3247899170041578591L), null));
                    String sslPort = decodeHex(prefs1.getString(StringCipher.decode(3247899079847265375L), null));

                    vpnprefs.putString(StringCipher.decode(3247899127091905631L), sshPort);
                    vpnprefs.putString(StringCipher.decode(3247899298890597471L), sslPort);
                    vpnprefs.apply();
                } catch (Exception ignored) {
                    ignored.printStackTrace();
                }

                break;
        }
    }

    /**
     * First maps sixteen decoded characters to replacements, each replace working on the previous
     * result, so a later rule can rewrite an earlier one's output. It then reads the string two
     * characters at a time as hex and appends each value as a char; "4142" becomes "AB". An odd
     * trailing character is dropped, and a non-hex pair throws NumberFormatException.
     */
    public static String decodeHex(String paramString) {
        paramString = paramString.replace(StringCipher.decode(3247900617445557343L), StringCipher.decode(3247900626035491935L)).replace(StringCipher.decode(3247900634625426527L), StringCipher.decode(3247900643215361119L)).replace(StringCipher.decode(3247900651805295711L), StringCipher.decode(3247904096369067103L)).replace(StringCipher.decode(3247904104959001695L), StringCipher.decode(3247904113548936287L)).replace(StringCipher.decode(3247904122138870879L), StringCipher.decode(3247904130728805471L)).replace(StringCipher.decode(3247904139318740063L), StringCipher.decode(3247904147908674655L)).replace(StringCipher.decode(3247904156498609247L), StringCipher.decode(3247904027649590367L)).replace(StringCipher.decode(3247904036239524959L), StringCipher.decode(3247904044829459551L)).replace(StringCipher.decode(3247904053419394143L), StringCipher.decode(3247904062009328735L)).replace(StringCipher.decode(3247904070599263327L), StringCipher.decode(3247904079189197919L)).replace(StringCipher.decode(3247904087779132511L), StringCipher.decode(3247904233808020575L)).replace(StringCipher.decode(3247904242397955167L), StringCipher.decode(3247904250987889759L)).replace(StringCipher.decode(3247904259577824351L), StringCipher.decode(3247904268167758943L)).replace(StringCipher.decode(3247904276757693535L), StringCipher.decode(3247904285347628127L)).replace(StringCipher.decode(3247904293937562719L), StringCipher.decode(3247904165088543839L)).replace(StringCipher.decode(3247904173678478431L), StringCipher.decode(3247904182268413023L));

        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < paramString.length() - 1; i += 2) {
            sb.append((char) Integer.parseInt(paramString.substring(i, i + 2), 16));
        }
        return sb.toString();
    }

    /**
     * Repeats onCreate's device-marker and signing-certificate checks and finishes the activity on
     * a hit. It runs on connect and on every pause, and synchronized makes concurrent callers take
     * turns on the activity's monitor.
     */
    public final synchronized void verifyEnvironment() {
        try {
            // An edit with no changes is applied first; any exception from it is printed and the
            // checks still run.
            prefsManager.securePrefs.edit().apply();
        } catch (Exception ignored) {
            ignored.printStackTrace();
        }

        String str_text = Build.FINGERPRINT +
                Build.DEVICE +
                Build.MODEL +
                Build.BRAND +
                Build.PRODUCT +
                Build.MANUFACTURER +
                Build.HARDWARE;
        try {
            if (str_text.toLowerCase().contains(StringCipher.decode(3247900888028496991L)) ||
                    str_text.toLowerCase().contains(StringCipher.decode(3247900922388235359L)) ||
                    str_text.toLowerCase().contains(StringCipher.decode(3247901094186927199L)) ||
                    str_text.toLowerCase().contains(StringCipher.decode(3247901132841632863L)) ||
                    str_text.toLowerCase().contains(StringCipher.decode(3247901012582548575L)) ||
                    str_text.toLowerCase().contains(StringCipher.decode(3247901059827188831L)) ||
                    str_text.toLowerCase().contains(StringCipher.decode(3247901214446011487L)) ||
                    str_text.toLowerCase().contains(StringCipher.decode(3247901253100717151L)) ||
                    str_text.toLowerCase().contains(StringCipher.decode(3247901158611436639L))
            ) {
                finish();
            }
            if (DeviceState.isUnsafeEnvironment()) {
                finish();
            }

        } catch (Exception ignored) {

        }

        PackageManager pm = getPackageManager();

        try {
            ApplicationInfo ai = getPackageManager().getApplicationInfo(getPackageName(), PackageManager.GET_SIGNATURES);

            List<PackageInfo> apps = pm.getInstalledPackages(PackageManager.GET_SIGNATURES);

            byte[] mysig = null;
            for (PackageInfo pi : apps) {
                if (pi.packageName.equals(ai.packageName)) {
                    mysig = pi.signatures[0].toByteArray();
                    break;
                }
            }

            if (mysig != null) {
                try {
                    CertificateFactory cf = CertificateFactory.getInstance(StringCipher.decode(3247901180086273119L));
                    X509Certificate cert = (X509Certificate) cf.generateCertificate(
                            new ByteArrayInputStream(mysig));

                    String certSubject = cert.getSubjectDN().toString();

                    if (!certSubject.equals(StringCipher.decode(3247901201561109599L))) {
                        finish();
                    }

                    certSubject = cert.getIssuerDN().toString();

                    if (!certSubject.equals(StringCipher.decode(3247900359747519583L))) {
                        finish();
                    }
                } catch (CertificateException e) {
                    e.printStackTrace();
                }
            }

        } catch (PackageManager.NameNotFoundException ignored) {

        }

    }

    /**
     * Derives button text and picker locking from VpnStatus.lastState. One state starts the
     * traffic monitor, keeps the stop label and locks the pickers. Another shows the disconnected
     * label and unlocks them. Any other state re-enables the button, showing connect when inactive
     * or stop when active. A null connectButton makes the call do nothing.
     */
    public final void updateConnectButton() {
        String tunState = VpnStatus.lastState;

        boolean vpnActive = VpnStatus.isActive();

        if (connectButton != null) {
            int textRes = R.string.btn_stop;
            // For this state, a traffic monitor thread is started under the name its loop checks,
            // unless one is still running, and the pickers are locked.
            if (StringCipher.decode(3247875582081188959L).equals(tunState)) {
                // The isAlive check keeps repeated state reports from starting a second monitor
                // alongside a live one.
                if (statusThread == null || !statusThread.isAlive()) {
                    statusThread = new Thread(new TrafficMonitorTask());
                    statusThread.setName(StringCipher.decode(3247893693958276191L));
                    statusThread.start();
                }
                connectLayout.setEnabled(false);
                disconnectLayout.setEnabled(false);
            } else if (StringCipher.decode(3247875822599357535L).equals(tunState)) {
                // Assigning a new, unstarted thread with a different name makes a running
                // TrafficMonitorTask's name check fail, so that loop ends after its current
                // one-second wait.
                statusThread = new Thread(new TrafficMonitorTask());
                statusThread.setName(StringCipher.decode(3247875719520142431L));
                connectLayout.setEnabled(true);
                disconnectLayout.setEnabled(true);
                textRes = R.string.btn_disconnected;
            } else {
                if (!vpnActive) {
                    textRes = R.string.btn_connect;
                }

                connectButton.setEnabled(true);
            }
            connectButton.setText(textRes);
        }
    }

    /**
     * Stops state callbacks and the usage timer while not in the foreground, and runs the
     * environment checks again.
     */
    @Override
    public final void onPause() {
        super.onPause();
        verifyEnvironment();
        // A cancelled Timer cannot take new tasks, which is why onResume creates a fresh one each
        // time.
        usageTimer.cancel();

        VpnStatus.removeListener(this);

    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        // Pairs with the LocalBroadcastManager registration in onCreate, so the receiver lives
        // exactly as long as the activity.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(networkReceiver);
    }

    /**
     * super is not called, so Back leaves the activity open; leaving goes through the exit menu
     * item or the drawer's exit dialog.
     */
    @Override
    public final void onBackPressed() {

    }

    @Override
    public final void onStop() {
        // Stops install-state callbacks registered in onCreate; the null check covers an activity
        // whose update manager was never created.
        if (updateManager != null) {
            updateManager.unregisterListener(installListener);
        }
        super.onStop();
    }

    /**
     * Builds a long toast whose view is custom_toast, wrapped in a LinearLayout with a background
     * of the given color resource and corner radius 50; the message is parsed as HTML. The side
     * image uses one shape for colorStopPurple, another for colorRedDark, and the red variant for
     * every other color.
     */
    public static void showCustomToast(Context context, int color, final String message) {
        View layout = ((LayoutInflater) context.getSystemService(StringCipher.decode(3247874766037402719L))).inflate(R.layout.custom_toast, null);
        LinearLayout ll = new LinearLayout(context);
        // The text given to makeText is never shown, because setView below replaces the toast's
        // view; it only serves to create the Toast.
        Toast toast = Toast.makeText(context, Html.fromHtml(StringCipher.decode(3247873872684205151L)), Toast.LENGTH_LONG);
        TextView msg = layout.findViewById(R.id.toast_msg);
        ImageView imageView = layout.findViewById(R.id.imageViewToast);
        RelativeLayout relativeLayout = layout.findViewById(R.id.relativelayout);
        GradientDrawable gd = new GradientDrawable();
        gd.setColor(context.getResources().getColor(color));

        if (color == R.color.colorStopPurple) {
            imageView.setBackgroundResource(R.drawable.corner_cut);
        } else if (color == R.color.colorRed || color != R.color.colorRedDark) {
            imageView.setBackgroundResource(R.drawable.corner_cut_red_1);
        } else {
            imageView.setBackgroundResource(R.drawable.corner_cut_red_2);
        }
        gd.setCornerRadius(50);
        gd.setOrientation(GradientDrawable.Orientation.RIGHT_LEFT);
        // A stroke width of 0 draws no border, so the parsed color has no visible effect.
        gd.setStroke(0, Color.parseColor(StringCipher.decode(3247873876979172447L))); // border
        msg.setText(Html.fromHtml(message));
        ll.setBackgroundDrawable(gd);
        ll.addView(layout);
        toast.setView(ll);
        toast.show();
    }

    public final void showWarningDialog() {

        View dialogView = LayoutInflater.from(this).inflate(R.layout.dialog_layout, null);
        MaterialAlertDialogBuilder builder = new MaterialAlertDialogBuilder(this);
        builder.setView(dialogView);
        TextView title = dialogView.findViewById(R.id.dialog_title);
        TextView content = dialogView.findViewById(R.id.dialog_message);
        Button close = dialogView.findViewById(R.id.dialog_button);

        title.setText(StringCipher.decode(3247898096299754591L));
        content.setText(StringCipher.decode(3247898186494067807L));
        close.setText(StringCipher.decode(3247898147839362143L));

        final AlertDialog dialog = builder.create();
        // Touching outside does not close the dialog; the close button does, through
        // DialogCloseListener.
        dialog.setCanceledOnTouchOutside(false);
        Window window = dialog.getWindow();
        window.setGravity(Gravity.CENTER);

        close.setOnClickListener(new DialogCloseListener(dialog));
        dialog.show();

    }

    /**
     * Builds a two-button confirmation from dialog_layout_close. The close button's
     * ExitConfirmListener receives the message and button views rather than the dialog, and cancel
     * dismisses through DialogCloseListener.
     */
    public final void showExitDialog() {
        View dialogView = LayoutInflater.from(this).inflate(R.layout.dialog_layout_close, null);
        MaterialAlertDialogBuilder builder = new MaterialAlertDialogBuilder(this);
        builder.setView(dialogView);
        TextView title = dialogView.findViewById(R.id.dialog_title);
        TextView msg = dialogView.findViewById(R.id.dialog_message);
        TextView close = dialogView.findViewById(R.id.dialog_button);
        TextView cancel = dialogView.findViewById(R.id.cancel_button);

        title.setText(StringCipher.decode(3247901489323918431L));
        msg.setText(StringCipher.decode(3247901412014507103L));
        close.setText(StringCipher.decode(3247900956747973727L));
        cancel.setText(StringCipher.decode(3247900862258693215L));

        final AlertDialog dialog = builder.create();
        dialog.setCanceledOnTouchOutside(false);
        Window window = dialog.getWindow();
        window.setGravity(Gravity.CENTER);
        dialog.show();

        close.setOnClickListener(new ExitConfirmListener(msg, close));

        cancel.setOnClickListener(new DialogCloseListener(dialog));

        dialog.show();

    }

    /**
     * Requires that startCountdown has run, since it is the only place countdownTimer is created.
     */
    public final void cancelCountdown() {
        countdownTimer.cancel();
        countdownRunning = false;
    }

    /**
     * Appends one ServerItem per element of ConfigStore's server array to accountList. getString
     * and getBoolean throw on a missing or wrongly typed field, and the catch wraps the whole
     * loop, so parsing stops at the first bad entry and keeps those before it. For example, if
     * entry 2 lacks a field, two items are added.
     */
    public final void loadServers() {

        try {
            for (int i = 0; i < serverConfig.getServers().length(); i++) {
                JSONObject objectInArray = serverConfig.getServers().getJSONObject(i);
                String name = objectInArray.getString(StringCipher.decode(3247887749723538527L));
                String ip = objectInArray.getString(StringCipher.decode(3247887771198375007L));
                String country = objectInArray.getString(StringCipher.decode(3247887681004061791L));
                String type = objectInArray.getString(StringCipher.decode(3247887706773865567L));
                String latency = objectInArray.getString(StringCipher.decode(3247887723953734751L));
                String isp = objectInArray.getString(StringCipher.decode(3247887878572557407L));
                Boolean premium = objectInArray.getBoolean(StringCipher.decode(3247887921522230367L));
                String status = objectInArray.getString(StringCipher.decode(3247887827032949855L));
                String city = objectInArray.getString(StringCipher.decode(3247888016011510879L));
                String flag = objectInArray.getString(StringCipher.decode(3247888050371249247L));
                accountList.add(new ServerItem(name, ip, country, type, latency, isp, premium, status, city, flag));

            }

        } catch (Exception ignored) {
            ignored.printStackTrace();
        }

    }

    /**
     * Appends one AccountItem per element of ConfigStore's account array to serverList. As in
     * loadServers, a missing field ends the loop at that entry, the earlier entries stay, and the
     * exception is only printed.
     */
    public final void loadAccounts() {

        try {
            for (int i = 0; i < serverConfig.getAccounts().length(); i++) {

                JSONObject objectInArray = serverConfig.getAccounts().getJSONObject(i);

                String name = objectInArray.getString(StringCipher.decode(3247887951587001439L));
                String host = objectInArray.getString(StringCipher.decode(3247887973061837919L));
                String port = objectInArray.getString(StringCipher.decode(3247887998831641695L));
                String user = objectInArray.getString(StringCipher.decode(3247887058233803871L));
                String pass = objectInArray.getString(StringCipher.decode(3247887096888509535L));
                String udp = objectInArray.getString(StringCipher.decode(3247886993809294431L));
                String sni = objectInArray.getString(StringCipher.decode(3247887028169032799L));
                String soc = objectInArray.getString(StringCipher.decode(3247887212852626527L));
                String payload = objectInArray.getString(StringCipher.decode(3247887122658313311L));
                String key = objectInArray.getString(StringCipher.decode(3247887174197920863L));
                serverList.add(new AccountItem(name, host, port, user, pass, udp, sni, soc, payload, key));

            }

        } catch (Exception ignored) {
            ignored.printStackTrace();
        }

    }

    /**
     * Example: 60000 ms remaining plus 30000 gives 90000, and the label is refreshed at once. A
     * running CountDownTimer keeps its own end time, so its next tick overwrites remainingMillis
     * with its own count.
     */
    public final void addTime(long time) {
        remainingMillis += time;
        lastRemainingMillis = remainingMillis;
        updateCountdownText();
    }

    /**
     * Counts down from remainingMillis in 1000 ms ticks. Each tick saves the remaining value to
     * the plain preferences, so onResume can restore it, and refreshes the label. On finish it
     * broadcasts SocksHttpService.STOP_ACTION locally and shows a toast.
     */
    public final void startCountdown() {
        countdownTimer = new CountDownTimer(remainingMillis, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                remainingMillis = millisUntilFinished;

                SharedPreferences prefs = getSharedPreferences(PREF_NAME, MODE_PRIVATE);
                SharedPreferences.Editor editor = prefs.edit();
                editor.putLong(PREF_KEY_REMAINING_TIME, remainingMillis);
                editor.apply();

                updateCountdownText();
            }

            @Override
            public void onFinish() {
                countdownRunning = false;
                cancelCountdown();
                lastRemainingMillis = 0;
                Intent stopIntent = new Intent(SocksHttpService.STOP_ACTION);
                LocalBroadcastManager.getInstance(MainActivity.this).sendBroadcast(stopIntent);
                Toast.makeText(MainActivity.this, StringCipher.decode(3247895639578461279L), Toast.LENGTH_LONG).show();
            }
        }.start();
        countdownRunning = true;
    }

    public final void updateCountdownText() {
        // Each unit is taken after subtracting all larger ones. Example: 90061000 ms is 1 day, 1
        // h, 1 min and 1 s, and the first format is used because days is above 0.
        long days = TimeUnit.MILLISECONDS.toDays(remainingMillis);
        long hours = TimeUnit.MILLISECONDS.toHours(remainingMillis - TimeUnit.DAYS.toMillis(days));
        long minutes = TimeUnit.MILLISECONDS.toMinutes(remainingMillis - TimeUnit.DAYS.toMillis(days) - TimeUnit.HOURS.toMillis(hours));
        long seconds = TimeUnit.MILLISECONDS.toSeconds(remainingMillis - TimeUnit.DAYS.toMillis(days) - TimeUnit.HOURS.toMillis(hours) - TimeUnit.MINUTES.toMillis(minutes));

        String timeString;

        if (days > 0) {
            timeString = String.format(Locale.getDefault(), StringCipher.decode(3247874340835640415L),
                    days, hours, minutes, seconds);
        } else {
            // Below one day the second format is used; days is 0 but is still passed with the
            // other values.
            timeString = String.format(Locale.getDefault(), StringCipher.decode(3247874564173939807L), days, hours, minutes, seconds);
        }
        countdownText.setText(timeString);

    }

    @Override
    public final void onStateChanged(final String status, final ConnectionLevel level) {
        mainHandler.post(new StatusUpdateTask(this, level));
        if (status.hashCode() == 1948363064) {
            status.equals(StringCipher.decode(3247875006555571295L));
        }
    }

    /**
     * Starts from a stored JSON object string, then adds three stored string fields and the stored
     * account and server arrays. put returns the same object, so the chain builds a single result.
     * Any JSONException, such as a stored value that is not valid JSON, makes the method return
     * null.
     */
    public final JSONObject buildConfigJson() {
        String vpnConfigJson = prefs.getString(StringCipher.decode(3247889489185293407L),
                StringCipher.decode(3247889519250064479L));
        try {
            JSONArray accsArray = new JSONArray(prefs.getString(StringCipher.decode(3247889669573919839L), StringCipher.decode(3247889703933658207L)));
            JSONArray srvsArray = new JSONArray(prefs.getString(StringCipher.decode(3247889716818560095L), StringCipher.decode(3247889618034312287L)));

            return new JSONObject(vpnConfigJson)
                    .put(StringCipher.decode(3247889630919214175L),
                            prefs.getString(StringCipher.decode(3247901897345811551L), StringCipher.decode(3247901931705549919L)))
                    .put(StringCipher.decode(3247901936000517215L),
                            prefs.getString(StringCipher.decode(3247901854396138591L), StringCipher.decode(3247902047669666911L)))
                    .put(StringCipher.decode(3247902051964634207L),
                            prefs.getString(StringCipher.decode(3247901974655222879L), StringCipher.decode(3247902172223718495L)))
                    .put(StringCipher.decode(3247902176518685791L), accsArray)
                    .put(StringCipher.decode(3247902210878424159L), srvsArray);

        } catch (JSONException ignored) {

        }

        return null;
    }

    /**
     * Shows ConfigStore's message in the shared dialog layout. It is used after resetConfig and
     * from the drawer, and only its button closes it.
     */
    public final void showAboutDialog() {
        View dialogView = LayoutInflater.from(this).inflate(R.layout.dialog_layout, null);
        MaterialAlertDialogBuilder builder = new MaterialAlertDialogBuilder(this);
        builder.setView(dialogView);
        TextView title = dialogView.findViewById(R.id.dialog_title);
        TextView msg = dialogView.findViewById(R.id.dialog_message);
        Button close = dialogView.findViewById(R.id.dialog_button);

        title.setText(StringCipher.decode(3247898929523410015L));
        msg.setText(serverConfig.getMessage());
        close.setText(StringCipher.decode(3247898856508965983L));

        final AlertDialog dialog = builder.create();
        dialog.setCanceledOnTouchOutside(false);
        Window window = dialog.getWindow();
        window.setGravity(Gravity.CENTER);

        close.setOnClickListener(new DialogDismissListener(dialog));
        dialog.show();

    }

    /**
     * Does nothing when no rewarded ad is loaded. Otherwise the full-screen callback is set before
     * show, so RewardedAdCallback receives that ad's events, and any earned reward goes to
     * RewardEarnedListener.
     */
    public static void showRewardedAd(MainActivity context) {
        RewardedAd ad = context.rewardedAd;
        if (ad != null) {
            ad.setFullScreenContentCallback(new RewardedAdCallback(context));
            context.rewardedAd.show(context, new RewardEarnedListener(context));
        }
    }

    /**
     * Shows a horizontal progress dialog with maximum 100 while DownloadProgressTask runs on a new
     * thread. The URL is handed to DownloadDismissListener; the getBytes call throws at once if
     * the URL is null.
     */
    public static void startDownload(MainActivity context, String downloadUrl) {
        downloadUrl.getBytes();

        context.downloadDialog = new ProgressDialog(context);
        context.downloadDialog.setTitle(StringCipher.decode(3247898749134783583L));
        context.downloadDialog.setMessage(StringCipher.decode(3247898689005241439L));
        context.downloadDialog.setMax(100);
        context.downloadDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        context.downloadDialog.setOnDismissListener(new DownloadDismissListener(context, downloadUrl));

        Thread t = new Thread(new DownloadProgressTask(context));
        t.start();
        context.downloadDialog.show();
    }

    /**
     * Writes four ConfigStore values into secure preferences, each through its own editor applied
     * separately. The local srvs holds the accounts array text and accs the servers array text.
     */
    public final void saveSettings() {
        String srvs = serverConfig.getAccounts().toString();
        String accs = serverConfig.getServers().toString();
        String info = serverConfig.getInfo();
        String config = serverConfig.getMessage();
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString(StringCipher.decode(3247889325976536159L), info);
        editor.apply();
        SharedPreferences.Editor editor2 = prefs.edit();
        editor2.putString(StringCipher.decode(3247889360336274527L), config);
        editor2.apply();
        SharedPreferences.Editor editor4 = prefs.edit();
        editor4.putString(StringCipher.decode(3247889553609802847L), srvs);
        editor4.apply();
        SharedPreferences.Editor editor6 = prefs.edit();
        editor6.putString(StringCipher.decode(3247889587969541215L), accs);
        editor6.apply();
    }
}
