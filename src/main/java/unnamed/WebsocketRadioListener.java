/*
 * Acts only when its radio becomes checked, passing five flags in the order enableLayouts takes
 * them. An uncheck leaves the layouts as they are.
 */
package unnamed;

import android.widget.CompoundButton;

/**
 * The server form's WebSocket radio: when checked, the host and payload layouts are enabled, the rest disabled.
 */
public final class WebsocketRadioListener implements CompoundButton.OnCheckedChangeListener {
    public ServerDialog dialog;

    public WebsocketRadioListener(ServerDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onCheckedChanged(CompoundButton button, boolean isChecked) {
        if (isChecked) {
            dialog.enableLayouts(true, false, true, false, false);
        }
    }
}
