/*
 * Handles the SSL radio: enableLayouts(true, false, true, false, false) keeps host and payload
 * usable and turns off proxy, nameserver and DNS. Unchecking does nothing.
 */
package unnamed;

import android.widget.CompoundButton;

/**
 * The server form's SSL radio: when checked, the host and payload (SNI) layouts are enabled, the rest disabled.
 */
public final class SslRadioListener implements CompoundButton.OnCheckedChangeListener {
    public ServerDialog dialog;

    public SslRadioListener(ServerDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onCheckedChanged(CompoundButton button, boolean isChecked) {
        if (isChecked) {
            dialog.enableLayouts(true, false, true, false, false);
        }
    }
}
