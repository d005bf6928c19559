/*
 * Static holder only: the private constructor blocks instances, and both lists are created once
 * and never replaced, so readers may keep references to them.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The last 30 per-second download and upload samples that the traffic chart draws. MainActivity
 * seeds them with zeros once (initialized) and shifts them from its monitor thread.
 */
public final class TrafficHistory {
    // Synchronized lists: the monitor thread shifts them while the chart copies them.
    public static final List<Long> rxHistory = Collections.synchronizedList(new ArrayList<Long>());
    public static final List<Long> txHistory = Collections.synchronizedList(new ArrayList<Long>());
    /**
     * A plain flag set after seeding, so a later start does not add another 30 zeros.
     */
    public static boolean initialized;

    private TrafficHistory() {
    }
}
