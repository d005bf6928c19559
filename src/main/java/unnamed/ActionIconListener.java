/*
 * Holds one ServerDialog and, on every tap of the icon, asks its methodInput to show its drop-down
 * list.
 */
package unnamed;

import android.view.View;

/**
 * The server form's action icon: opens the method list.
 */
public final class ActionIconListener implements View.OnClickListener {
    public ServerDialog dialog;

    public ActionIconListener(ServerDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.methodInput.showDropDown();
    }
}
