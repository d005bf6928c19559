/*
 * On save, empties the activity's serverList before calling loadAccounts, so the reload starts
 * from an empty list.
 */
package unnamed;

import com.valtavo.sandok.MainActivity;

/**
 * Reloads the activity's account list after the account form saved, so the picker shows the new
 * entry.
 */
public final class AccountSaveCallback {
    public MainActivity activity;

    public AccountSaveCallback(MainActivity activity) {
        this.activity = activity;
    }

    public final void onSaved() {
        activity.serverList.clear();
        activity.loadAccounts();
    }
}
