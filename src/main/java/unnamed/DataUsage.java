/*
 * A lazily created process-wide instance holds one Counter, which SocksHttpService adds to and
 * screens read. The totals start at zero in each process and are never reset here.
 */
package unnamed;

import java.util.Locale;

/**
 * Bytes the tunnel has carried in this process, counted by the service and shown by MainActivity.
 */
public final class DataUsage {
    private static DataUsage instance;

    public Counter counter = new Counter();

    private DataUsage() {
    }

    /**
     * synchronized, so two threads asking first at the same moment still get a single instance.
     */
    public static synchronized DataUsage getInstance() {
        if (instance == null) {
            instance = new DataUsage();
        }
        return instance;
    }

    /** Download and upload totals; read and written under its own lock. */
    public static class Counter {
        public long downloadedBytes, uploadedBytes;

        public synchronized void add(long down, long up) {
            downloadedBytes += down;
            uploadedBytes += up;
        }

        /** For example 512 gives "512 B" and 1536 gives "1.5 KB". */
        public String format(long bytes) {
            // Below 1024 the exact count is shown with no decimals.
            if (bytes < 1024) {
                return bytes + " B";
            }
            String[] units = {"KB", "MB", "GB", "TB"};
            double value = bytes / 1024.0;
            int unit = 0;
            // For 5,242,880 bytes the value is 5120 KB and one more division gives "5.0 MB". The
            // loop stops at TB, so larger values stay in TB, for example "2048.0 TB".
            while (value >= 1024 && unit < units.length - 1) {
                value /= 1024;
                unit++;
            }
            // The default locale sets the decimal mark, so some locales show "1,5 KB".
            return String.format(Locale.getDefault(), "%.1f %s", value, units[unit]);
        }
    }
}
