/*
 * Fakes download progress on a worker thread, sleeping between steps. Each dialog update is posted
 * to the UI thread, because the dialog's views may only be touched there.
 */
package unnamed;

import com.valtavo.sandok.MainActivity;

/**
 * Runs on its own thread: advances the download dialog to 100 in ten steps of 100 ms, posting
 * each step to the UI thread, then dismisses the dialog.
 */
public final class DownloadProgressTask implements Runnable {
    public final MainActivity activity;

    public DownloadProgressTask(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        // Ten passes: progress takes 10, 20, … 100, so the bar fills in about one second.
        for (int progress = 10; progress <= 100; progress += 10) {
            try {
                Thread.sleep(100);
            } catch (InterruptedException e) {
                return;
            }
            // The anonymous Runnable can capture only an effectively final local, and the loop
            // variable keeps changing.
            final int value = progress;
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    activity.downloadDialog.setProgress(value);
                }
            });
        }
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                activity.downloadDialog.dismiss();
            }
        });
    }
}
