/*
 * Whenever the download dialog is dismissed, opens the stored url through an ACTION_VIEW intent,
 * including the dismissal DownloadProgressTask posts after reaching 100.
 */
package unnamed;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import com.valtavo.sandok.MainActivity;

/**
 * When the download dialog closes, opens the download url in a viewer (a browser).
 */
public final class DownloadDismissListener implements DialogInterface.OnDismissListener {
    public final MainActivity activity;
    public final String url;

    public DownloadDismissListener(MainActivity activity, String url) {
        this.activity = activity;
        this.url = url;
    }

    @Override
    public final void onDismiss(DialogInterface dialog) {
        // Uri.parse does not check its input, so whatever string was passed in is handed to the
        // viewer.
        activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
    }
}
