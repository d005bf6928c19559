/*
 * Handles the Direct radio of the add-server form by asking ServerDialog.enableLayouts to leave
 * only the host inputs usable.
 */
package unnamed;

import android.widget.CompoundButton;

/**
 * The server form's Direct radio: when checked, only the host layout is enabled.
 */
public final class DirectRadioListener implements CompoundButton.OnCheckedChangeListener {
    public ServerDialog dialog;

    public DirectRadioListener(ServerDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onCheckedChanged(CompoundButton button, boolean isChecked) {
        // Unchecking needs no work, because the radio that became checked runs its own listener.
        if (isChecked) {
            dialog.enableLayouts(true, false, false, false, false);
        }
    }
}
