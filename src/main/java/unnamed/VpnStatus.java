/*
 * Process-wide holder of the tunnel state and a text log, all kept in static fields. updateState
 * stores the state and level under the class lock, appends the state to the log and then notifies
 * listeners on the caller's thread, while addListener replays the current pair at once. The log
 * list is guarded by its own lock and read by index through logSize and logLine. Every change
 * calls logChanged, which runs the weakly held refresh runnable on the main thread.
 */
package unnamed;

import android.os.Handler;
import android.os.Looper;

import java.lang.ref.WeakReference;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The tunnel's current state and its log. The service reports through updateState and
 * logMessage; screens register a StateListener, which is told the current state at once and
 * every change after that (on the reporting thread).
 */
public final class VpnStatus {

    public interface StateListener {
        void onStateChanged(String status, ConnectionLevel level);
    }

    /** The last reported state; "IDLE" until the first report (neither connected nor disconnected). */
    public static volatile String lastState = "IDLE";
    private static volatile ConnectionLevel lastLevel = ConnectionLevel.LEVEL_NOTCONNECTED;

    /**
     * Copy-on-write, so updateState can iterate while a listener adds or removes itself during a
     * callback without a ConcurrentModificationException.
     */
    private static final List<StateListener> listeners = new CopyOnWriteArrayList<>();
    /**
     * A plain list, so every access synchronizes on the list itself.
     */
    private static final List<String> log = new ArrayList<>();
    /** The log view to refresh when the log changes (the newest LogAdapter). */
    static volatile WeakReference<Runnable> logObserver;

    private VpnStatus() {
    }

    /** True while the tunnel is connecting or connected. */
    public static boolean isActive() {
        return lastLevel != ConnectionLevel.LEVEL_NOTCONNECTED;
    }

    public static void addListener(StateListener listener) {
        // A duplicate registration is skipped, but the current state is still delivered again to
        // the caller.
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
        String state;
        ConnectionLevel level;
        // Both fields are read under the same lock that updateState writes them with, so a
        // listener never gets one report's state paired with another report's level.
        synchronized (VpnStatus.class) {
            state = lastState;
            level = lastLevel;
        }
        listener.onStateChanged(state, level);
    }

    public static void removeListener(StateListener listener) {
        listeners.remove(listener);
    }

    /** Records the new state, logs it and tells every listener. */
    public static void updateState(String state, ConnectionLevel level) {
        synchronized (VpnStatus.class) {
            lastState = state;
            lastLevel = level;
        }
        // The state is logged before listeners run, so a listener that reads the log already finds
        // this line.
        logMessage(state);
        for (StateListener listener : listeners) {
            listener.onStateChanged(state, level);
        }
    }

    /** Appends one line, prefixed with the time of day. */
    public static void logMessage(String message) {
        // A new SimpleDateFormat is made on each call because that class is not thread-safe and
        // this method may be called from any thread.
        String line = new SimpleDateFormat("HH:mm:ss", Locale.getDefault()).format(new Date()) + " " + message;
        synchronized (log) {
            log.add(line);
        }
        logChanged();
    }

    public static void clearLog() {
        synchronized (log) {
            log.clear();
        }
        logChanged();
    }

    static int logSize() {
        synchronized (log) {
            return log.size();
        }
    }

    /** Line i of the log, or "" when the log has since become shorter. */
    static String logLine(int i) {
        synchronized (log) {
            // A negative index, or one past the end after a clear, returns an empty line instead
            // of throwing.
            return i >= 0 && i < log.size() ? log.get(i) : "";
        }
    }

    // Views are only touched on the main thread; there the refresh runs at once, so a cleared
    // log never meets a view that still counts the old lines.
    private static void logChanged() {
        WeakReference<Runnable> ref = logObserver;
        Runnable refresh = ref == null ? null : ref.get();
        if (refresh == null) {
            return;
        }
        if (Looper.myLooper() == Looper.getMainLooper()) {
            refresh.run();
        } else {
            // A Handler on the main looper posts the refresh to run later on the UI thread.
            new Handler(Looper.getMainLooper()).post(refresh);
        }
    }
}
