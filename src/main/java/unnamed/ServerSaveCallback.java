/*
 * After a save, empties activity.accountList and calls loadServers to fill it again from the
 * config, so the picker lists the new server.
 */
package unnamed;

import com.valtavo.sandok.MainActivity;

/**
 * Reloads the activity's server list after the server form saved, so the picker shows the new
 * entry.
 */
public final class ServerSaveCallback {
    public MainActivity activity;

    public ServerSaveCallback(MainActivity activity) {
        this.activity = activity;
    }

    public final void onSaved() {
        activity.accountList.clear();
        activity.loadServers();
    }
}
