/*
 * onStartCommand opens a session and the stop broadcast or onDestroy closes it, with the running
 * flag making repeated starts and repeated stops do nothing. States go out through VpnStatus in a
 * fixed order: connecting, then connected, then not connected. All work runs on the main looper
 * through one Handler, and stopping clears every callback pending on it, which also ends the
 * counting loop.
 */
package com.valtavo.sandok.ultrasshservice;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.TrafficStats;
import android.net.VpnService;
import android.os.Handler;
import android.os.Looper;
import android.os.Process;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.securepreferences.SecurePreferences;

import unnamed.AppSettings;
import unnamed.ConnectionLevel;
import unnamed.DataUsage;
import unnamed.StringCipher;
import unnamed.VpnStatus;

/**
 * STAND-IN for the tunnel service. The engine itself (SSH over HTTP/SSL/WebSocket proxies, the
 * DNS and SlowDNS transports, the tun device) is not rebuilt: this service reads the settings
 * MainActivity's connect handler wrote, logs them, reports connecting and then connected through
 * VpnStatus, counts this app's traffic into DataUsage once a second, and on STOP_ACTION (or when
 * destroyed) reports disconnected and stops.
 */
public class SocksHttpService extends VpnService {
    /**
     * The receiver is registered with LocalBroadcastManager only, so this action must be sent
     * through it. A system-wide broadcast with the same action is not received.
     */
    public static final String STOP_ACTION = "com.valtavo.sandok.STOP_ACTION";

    /** The state the connect button and the traffic monitor treat as connected. */
    private static final String CONNECTED = StringCipher.decode(3247875582081188959L);
    private static final String DISCONNECTED = StringCipher.decode(3247875822599357535L);

    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * True between a start and its matching stop. It keeps a second start from registering the
     * receiver twice or running two counting loops.
     */
    private boolean running;
    /**
     * Byte totals seen at the previous pass, used as the baseline for the next difference.
     */
    private long lastRx, lastTx;

    private final BroadcastReceiver stopReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            stopTunnel();
        }
    };

    /** Adds the bytes this app moved since the last pass, then runs again a second later. */
    private final Runnable countBytes = new Runnable() {
        @Override
        public void run() {
            int uid = Process.myUid();
            long rx = TrafficStats.getUidRxBytes(uid);
            long tx = TrafficStats.getUidTxBytes(uid);
            // Negative means the platform does not count per uid; then nothing is added.
            if (rx >= lastRx && tx >= lastTx && lastRx >= 0 && lastTx >= 0) {
                DataUsage.getInstance().counter.add(rx - lastRx, tx - lastTx);
            }
            lastRx = rx;
            lastTx = tx;
            // The task reposts itself, so it runs every second until stopTunnel removes all
            // callbacks.
            handler.postDelayed(this, 1000L);
        }
    };

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // A second start while running changes nothing. START_NOT_STICKY tells the system not to
        // recreate the service after killing it.
        if (running) {
            return START_NOT_STICKY;
        }
        running = true;
        LocalBroadcastManager.getInstance(this).registerReceiver(stopReceiver, new IntentFilter(STOP_ACTION));
        VpnStatus.updateState("CONNECTING", ConnectionLevel.LEVEL_CONNECTING);
        logSettings();
        // Posting the connected step instead of running it inline puts it after the connecting
        // state on a later main-loop pass. The running check drops it if a stop came in between.
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (!running) {
                    return;
                }
                VpnStatus.updateState(CONNECTED, ConnectionLevel.LEVEL_CONNECTED);
                int uid = Process.myUid();
                // The baselines are taken at connect time, so traffic from before that moment is
                // never counted.
                lastRx = TrafficStats.getUidRxBytes(uid);
                lastTx = TrafficStats.getUidTxBytes(uid);
                handler.postDelayed(countBytes, 1000L);
            }
        });
        return START_NOT_STICKY;
    }

    /** Logs the tunnel type and endpoint the connect handler stored (first branch's keys). */
    private void logSettings() {
        SecurePreferences prefs = new AppSettings(this).securePrefs;
        int type;
        try {
            // If the stored value cannot be read as an int, the type falls back to 1, the same as
            // when the key is missing.
            type = prefs.getInt(StringCipher.decode(3247902958202733663L), 1);
        } catch (ClassCastException e) {
            type = 1;
        }
        String host = prefs.getString(StringCipher.decode(3247903087051752543L), "");
        String port = prefs.getString(StringCipher.decode(3247903267440378975L), "");
        String sshPort = prefs.getString(StringCipher.decode(3247899127091905631L), "");
        VpnStatus.logMessage("Tunnel type " + type);
        VpnStatus.logMessage("Proxy " + host + ":" + port);
        VpnStatus.logMessage("SSH port " + sshPort);
    }

    private void stopTunnel() {
        if (!running) {
            return;
        }
        running = false;
        // A null token removes every pending callback, including a connected step not yet run and
        // the counting loop.
        handler.removeCallbacksAndMessages(null);
        LocalBroadcastManager.getInstance(this).unregisterReceiver(stopReceiver);
        VpnStatus.updateState(DISCONNECTED, ConnectionLevel.LEVEL_NOTCONNECTED);
        stopSelf();
    }

    @Override
    public void onDestroy() {
        // stopSelf in stopTunnel leads back here, and the running flag turns that second call into
        // a no-op, so the receiver is not unregistered twice.
        stopTunnel();
        super.onDestroy();
    }
}
