/*
 * Ends the app from the exit dialog's positive button: finishAffinity finishes the stored activity
 * and the activities below it in the task that share its affinity.
 */
package unnamed;

import android.content.DialogInterface;

import com.valtavo.sandok.MainActivity;

/**
 * Positive button of the options menu's exit dialog: leaves the app by finishing
 * every activity of its task.
 */
public final class ExitDialogPositiveListener implements DialogInterface.OnClickListener {
    public final MainActivity activity;

    public ExitDialogPositiveListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        activity.finishAffinity();
    }
}
