/*
 * Keeps no reference to the activity passed in, so the thread that runs this task cannot hold the
 * activity in memory.
 */
package unnamed;

import com.valtavo.sandok.MainActivity;

/**
 * Body of MainActivity's named background thread. Nothing in the app waits on that thread or
 * reads anything it would produce, so it has no work and returns at once.
 */
public final class BackgroundTask implements Runnable {

    public BackgroundTask(MainActivity activity) {
    }

    @Override
    public final void run() {
    }
}
