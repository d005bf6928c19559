/*
 * Holds the add-server form's views and the dialog builder for it. The inputs, Enabled box, radios
 * and icon are static, so every instance shares them and binding a new form replaces the last
 * one's views; the layouts and method input belong to each instance. Each radio listener calls
 * enableLayouts with one flag per layout. Every field must be bound before a listener or the Save
 * button runs, as none is checked for null.
 */
package unnamed;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.AutoCompleteTextView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;

import com.google.android.material.dialog.MaterialAlertDialogBuilder;
import com.valtavo.sandok.MainActivity;

/**
 * The add-server form. The drawer handler binds its views into the fields below (static or
 * instance, as it uses them); the method radios switch which input layouts are enabled, and
 * ServerSaveClickListener reads the inputs back.
 */
public final class ServerDialog {
    public static EditText hostInput;
    public static EditText portInput;
    public static EditText payloadInput;
    public static EditText dnsInput;
    public static EditText nameserverInput;
    public static EditText keyInput;
    public static CheckBox enabledCheck;
    public static RadioButton injectRadio;
    public static RadioButton sslRadio;
    public static RadioButton directRadio;
    public static RadioButton slowdnsRadio;
    public static RadioButton sshRadio;
    public static RadioButton websocketRadio;
    public static ImageView actionIcon;

    public Context context;
    public MaterialAlertDialogBuilder builder;
    public AutoCompleteTextView methodInput;
    public LinearLayout payloadLayout;
    public LinearLayout proxyLayout;
    public LinearLayout hostLayout;
    public LinearLayout nameserverLayout;
    public LinearLayout dnsLayout;

    public ServerDialog(MainActivity activity) {
        context = activity;
        builder = new MaterialAlertDialogBuilder(activity);
    }

    /** Enables the given layouts with the inputs they hold and disables the others. */
    public final void enableLayouts(boolean host, boolean proxy, boolean payload, boolean nameserver, boolean dns) {
        // The arguments are in the order host, proxy, payload, nameserver, DNS; SlowDNS, for
        // example, passes true, false, false, true, true.
        enable(hostLayout, host);
        enable(proxyLayout, proxy);
        enable(payloadLayout, payload);
        enable(nameserverLayout, nameserver);
        enable(dnsLayout, dns);
    }

    private static void enable(ViewGroup layout, boolean on) {
        layout.setEnabled(on);
        // Only direct children are switched; views nested deeper inside a child keep their own
        // enabled state.
        for (int i = 0; i < layout.getChildCount(); i++) {
            layout.getChildAt(i).setEnabled(on);
        }
    }
}
