/*
 * Handles the SlowDNS radio: enableLayouts(true, false, false, true, true) turns on host,
 * nameserver and DNS and turns off proxy and payload. Unchecking does nothing.
 */
package unnamed;

import android.widget.CompoundButton;

/**
 * The server form's SlowDNS radio: when checked, the host, nameserver and DNS layouts are enabled, the rest disabled.
 */
public final class SlowdnsRadioListener implements CompoundButton.OnCheckedChangeListener {
    public ServerDialog dialog;

    public SlowdnsRadioListener(ServerDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onCheckedChanged(CompoundButton button, boolean isChecked) {
        if (isChecked) {
            dialog.enableLayouts(true, false, false, true, true);
        }
    }
}
