/*
 * Locks or unlocks the add-server form's method choice: all six method radios and the method input
 * follow the Enabled box's checked state.
 */
package unnamed;

import android.widget.CompoundButton;

/**
 * The server form's Enabled box: an enabled server can have its method changed, a disabled one
 * keeps the method radios locked. The box's state is saved as the server's status.
 */
public final class EnabledCheckListener implements CompoundButton.OnCheckedChangeListener {
    public ServerDialog dialog;

    public EnabledCheckListener(ServerDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onCheckedChanged(CompoundButton button, boolean isChecked) {
        // The radios are static ServerDialog fields, while methodInput belongs to this dialog
        // instance; all of them must be bound before the box is first toggled.
        ServerDialog.injectRadio.setEnabled(isChecked);
        ServerDialog.sslRadio.setEnabled(isChecked);
        ServerDialog.directRadio.setEnabled(isChecked);
        ServerDialog.slowdnsRadio.setEnabled(isChecked);
        ServerDialog.sshRadio.setEnabled(isChecked);
        ServerDialog.websocketRadio.setEnabled(isChecked);
        dialog.methodInput.setEnabled(isChecked);
    }
}
