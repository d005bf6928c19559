/*
 * Snackbar click handler that calls completeUpdate on the activity's update manager, so that an
 * update already downloaded is installed when the user taps the action.
 */
package unnamed;

import android.view.View;

import com.valtavo.sandok.MainActivity;

/**
 * Action of the "update downloaded" snackbar: installs the downloaded update.
 */
public final class UpdateSnackbarListener implements View.OnClickListener {
    public final MainActivity activity;

    public UpdateSnackbarListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        activity.updateManager.completeUpdate();
    }
}
