/*
 * Lists ServerItem names in the server picker, reusing AccountListAdapter's row view and holder.
 * Binding attaches a click handler that calls pick with that row's item. pick splits the item's ip
 * into host and optional port, writes the choice to the activity's secure preferences and closes
 * the picker dialog.
 */
package unnamed;

import android.app.Dialog;
import android.content.SharedPreferences;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.valtavo.sandok.MainActivity;

import java.util.List;

/**
 * The server picker's list: one row per server showing its name. A tap stores the server as the
 * current pick (connect check, host and port rows, tunnel mode and proxy) and closes the picker.
 */
public final class ServerListAdapter extends RecyclerView.Adapter<AccountListAdapter.Row> {
    public List<ServerItem> items;
    public MainActivity activity;
    public Dialog dialog;

    public ServerListAdapter(List<ServerItem> items, MainActivity activity, Dialog dialog) {
        this.items = items;
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public AccountListAdapter.Row onCreateViewHolder(ViewGroup parent, int viewType) {
        return new AccountListAdapter.Row(AccountListAdapter.rowView(parent));
    }

    @Override
    public void onBindViewHolder(AccountListAdapter.Row row, int position) {
        final ServerItem item = items.get(position);
        ((TextView) row.itemView).setText(item.name);
        // A new listener is set on every bind, so a recycled row always picks the item it
        // currently shows.
        row.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pick(item);
            }
        });
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * Stores item as the picked server. Its ip is "host" or "host:port"; the port, when given,
     * fills the port row and the proxy port. The type is the tunnel mode. The proxy ip is stored
     * hex-encoded, as the connect handler passes it through decodeHex.
     */
    public final void pick(ServerItem item) {
        String host = item.ip;
        String port = null;
        int colon = item.ip.lastIndexOf(':');
        // The ip is split only when a colon after the first character is followed by digits.
        // "myhost:8080" gives host "myhost" and port "8080". "myhost" has no colon (-1) and ":80"
        // has it at index 0, so both stay whole with no port.
        if (colon > 0 && item.ip.substring(colon + 1).matches("\\d+")) {
            host = item.ip.substring(0, colon);
            port = item.ip.substring(colon + 1);
        }
        SharedPreferences.Editor editor = activity.prefsManager.securePrefs.edit();
        editor.putString(StringCipher.decode(3247875861254063199L), item.name);
        editor.putString(StringCipher.decode(3247875912793670751L), item.name);
        editor.putString(StringCipher.decode(3247893930181477471L), host);
        // The host is stored twice: as typed, and hex-encoded through AccountListAdapter.hex.
        editor.putString(StringCipher.decode(3247904345477170271L), AccountListAdapter.hex(host));
        editor.putString(StringCipher.decode(3247904401311745119L), item.type);
        // Without a port, the two port keys are not written and keep any earlier value.
        if (port != null) {
            editor.putString(StringCipher.decode(3247894089095267423L), port);
            editor.putString(StringCipher.decode(3247904521570829407L), port);
        }
        // commit writes synchronously, so the choice is saved before the picker closes; its
        // boolean result is ignored.
        editor.commit();
        dialog.dismiss();
    }
}
