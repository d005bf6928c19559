/*
 * Runs MainActivity.resetConfig when the user confirms the reset dialog; the dialog and the
 * pressed button index are not consulted.
 */
package unnamed;

import android.content.DialogInterface;

import com.valtavo.sandok.MainActivity;

/**
 * The reset confirmation's positive button: reloads the configuration.
 */
public final class ResetConfirmListener implements DialogInterface.OnClickListener {
    public MainActivity activity;

    public ResetConfirmListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.resetConfig();
    }
}
