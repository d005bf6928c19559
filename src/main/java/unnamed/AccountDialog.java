/*
 * Keeps the add-account form's inputs in static fields, next to a dialog builder tied to the
 * activity. Because the fields are static, they always refer to the most recently bound form, and
 * AccountSaveClickListener reads them through the class rather than through an instance. Reading
 * them before any form is bound gives null.
 */
package unnamed;

import android.content.Context;
import android.widget.EditText;

import com.google.android.material.dialog.MaterialAlertDialogBuilder;
import com.valtavo.sandok.MainActivity;

/**
 * The add-account form. The drawer handler inflates the form, binds its inputs into the static
 * fields below and shows the dialog from builder; AccountSaveClickListener reads the inputs back.
 */
public final class AccountDialog {
    public static EditText nameInput;
    public static EditText hostInput;
    public static EditText portInput;
    public static EditText userInput;
    public static EditText passwordInput;
    public static EditText udpgwInput;
    public static EditText sniInput;
    public static EditText dnsInput;
    public static EditText payloadInput;
    public static EditText keyInput;
    public static EditText tlsInput;
    public static EditText pathInput;

    /**
     * The activity passed in. The save listener uses it to reach the files folder when it writes
     * the config.
     */
    public Context context;
    /**
     * Created here but never shown here: the caller sets the content and buttons and shows it.
     */
    public MaterialAlertDialogBuilder builder;

    public AccountDialog(MainActivity activity) {
        context = activity;
        builder = new MaterialAlertDialogBuilder(activity);
    }
}
