/*
 * Handles the Inject radio: enableLayouts(true, true, true, false, false) turns on host, proxy and
 * payload and turns off nameserver and DNS. Unchecking does nothing.
 */
package unnamed;

import android.widget.CompoundButton;

/**
 * The server form's Inject radio: when checked, the host, proxy (port) and payload layouts are enabled, the rest disabled.
 */
public final class InjectRadioListener implements CompoundButton.OnCheckedChangeListener {
    public ServerDialog dialog;

    public InjectRadioListener(ServerDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onCheckedChanged(CompoundButton button, boolean isChecked) {
        if (isChecked) {
            dialog.enableLayouts(true, true, true, false, false);
        }
    }
}
