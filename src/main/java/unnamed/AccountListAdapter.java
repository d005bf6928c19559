/*
 * onCreateViewHolder builds bare rows with rowView, and onBindViewHolder fills them and attaches a
 * click listener that holds the item bound at that moment. pick writes the whole account into the
 * secure preferences in one editor and commits it before dismissing the picker. Anything that
 * reads those keys after the picker closes therefore sees the new account.
 */
package unnamed;

import android.app.Dialog;
import android.content.SharedPreferences;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.valtavo.sandok.MainActivity;

import java.io.IOException;
import java.io.InputStream;
import java.util.List;
import java.util.Locale;

/**
 * The account picker's list: one row per account showing its name. A tap stores the account as
 * the current pick (connect check, profile header, tunnel login settings) and closes the picker.
 */
public final class AccountListAdapter extends RecyclerView.Adapter<AccountListAdapter.Row> {
    /**
     * Used as given. The rows follow changes to this list only after the adapter is notified of
     * them.
     */
    public List<AccountItem> items;
    public MainActivity activity;
    public Dialog dialog;

    public AccountListAdapter(List<AccountItem> items, MainActivity activity, Dialog dialog) {
        this.items = items;
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public Row onCreateViewHolder(ViewGroup parent, int viewType) {
        return new Row(rowView(parent));
    }

    @Override
    public void onBindViewHolder(Row row, int position) {
        final AccountItem item = items.get(position);
        ((TextView) row.itemView).setText(item.name);
        // The listener is replaced on every bind, so a recycled row always picks the item it shows
        // now.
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
     * Stores item as the picked account. Values that the connect handler passes through
     * decodeHex are stored hex-encoded. The profile image is the asset named after the account
     * (lowercased name + ".png") when the assets hold one, else the default image.
     */
    public final void pick(AccountItem item) {
        SharedPreferences.Editor editor = activity.prefsManager.securePrefs.edit();
        // The same name is written under three separate keys.
        editor.putString(StringCipher.decode(3247875917088638047L), item.name);
        editor.putString(StringCipher.decode(3247875955743343711L), item.name);
        editor.putString(StringCipher.decode(3247887358881514591L), item.name);
        editor.putString(StringCipher.decode(3247887509205369951L), item.host);
        // Locale.ROOT keeps the lowercasing the same in every locale, so "Server1" looks for
        // "server1.png".
        String image = item.name.toLowerCase(Locale.ROOT) + ".png";
        try {
            // Opening and closing the asset only tests whether it exists. A missing one throws
            // IOException, and the key is removed so an image from an earlier pick does not
            // remain.
            InputStream asset = activity.getAssets().open(StringCipher.decode(3247890829215089759L) + image);
            asset.close();
            editor.putString(StringCipher.decode(3247887453370795103L), image);
        } catch (IOException missing) {
            editor.remove(StringCipher.decode(3247887453370795103L));
        }
        editor.putString(StringCipher.decode(3247903791426389087L), item.user);
        editor.putString(StringCipher.decode(3247904001879786591L), item.pass);
        editor.putString(StringCipher.decode(3247903598152860767L), item.udp);
        editor.putString(StringCipher.decode(3247903744181748831L), item.key);
        // sni, soc, payload and port are stored through hex, so "ab" is stored as "6162".
        editor.putString(StringCipher.decode(3247903538023318623L), hex(item.sni));
        editor.putString(StringCipher.decode(3247903941750244447L), hex(item.soc));
        editor.putString(StringCipher.decode(3247904457146319967L), hex(item.payload));
        editor.putString(StringCipher.decode(3247899170041578591L), hex(item.port));
        editor.putString(StringCipher.decode(3247899079847265375L), hex(item.port));
        // commit() writes synchronously, so the values are saved before the picker is dismissed.
        // Its result is not checked.
        editor.commit();
        dialog.dismiss();
    }

    /** The inverse of MainActivity.decodeHex: two lowercase hex digits per char (chars up to 0xff). */
    static String hex(String text) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < text.length(); i++) {
            sb.append(String.format(Locale.ROOT, "%02x", text.charAt(i) & 0xff));
        }
        return sb.toString();
    }

    /** A padded full-width text row. */
    static TextView rowView(ViewGroup parent) {
        TextView text = new TextView(parent.getContext());
        text.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        // 16 dp in pixels, for example 48 px at density 3.0.
        int pad = (int) (16 * parent.getResources().getDisplayMetrics().density);
        text.setPadding(pad, pad, pad, pad);
        text.setTextSize(16);
        return text;
    }

    public static final class Row extends RecyclerView.ViewHolder {
        public Row(View itemView) {
            super(itemView);
        }
    }
}
