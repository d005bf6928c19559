/*
 * Handles the SSH radio by asking ServerDialog.enableLayouts to leave only the host inputs usable.
 */
package unnamed;

import android.widget.CompoundButton;

/**
 * The server form's SSH radio: when checked, only the host layout is enabled.
 */
public final class SshRadioListener implements CompoundButton.OnCheckedChangeListener {
    public ServerDialog dialog;

    public SshRadioListener(ServerDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onCheckedChanged(CompoundButton button, boolean isChecked) {
        // Unchecking needs no work, because the newly checked radio sets the layouts.
        if (isChecked) {
            dialog.enableLayouts(true, false, false, false, false);
        }
    }
}
