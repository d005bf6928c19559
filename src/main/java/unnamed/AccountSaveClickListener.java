/*
 * At click time, reads the static AccountDialog inputs and builds one JSONObject of ten string
 * fields. It hands that object to ConfigStore.append, which rereads the whole config, adds the
 * entry and rewrites the file. Because write stores plain JSON, a config kept as AESCrypt text on
 * disk becomes plain text after the first save.
 */
package unnamed;

import android.content.DialogInterface;

import org.json.JSONObject;

/**
 * The account form's Save button: appends the form as one account, with every field loadAccounts
 * reads, to the config file (written back as plain JSON), then lets the callback reload the list.
 */
public final class AccountSaveClickListener implements DialogInterface.OnClickListener {
    public AccountDialog dialog;
    public AccountSaveCallback callback;

    public AccountSaveClickListener(AccountDialog dialog, AccountSaveCallback callback) {
        this.dialog = dialog;
        this.callback = callback;
    }

    @Override
    public void onClick(DialogInterface d, int which) {
        try {
            // Inputs are saved as typed, with no field checked, and empty inputs become empty
            // strings. If no form was bound, the static fields are null and the exception lands in
            // the catch below.
            JSONObject account = new JSONObject()
                    .put(StringCipher.decode(3247887951587001439L), AccountDialog.nameInput.getText().toString())
                    .put(StringCipher.decode(3247887973061837919L), AccountDialog.hostInput.getText().toString())
                    .put(StringCipher.decode(3247887998831641695L), AccountDialog.portInput.getText().toString())
                    .put(StringCipher.decode(3247887058233803871L), AccountDialog.userInput.getText().toString())
                    .put(StringCipher.decode(3247887096888509535L), AccountDialog.passwordInput.getText().toString())
                    .put(StringCipher.decode(3247886993809294431L), AccountDialog.udpgwInput.getText().toString())
                    .put(StringCipher.decode(3247887028169032799L), AccountDialog.sniInput.getText().toString())
                    .put(StringCipher.decode(3247887212852626527L), AccountDialog.dnsInput.getText().toString())
                    .put(StringCipher.decode(3247887122658313311L), AccountDialog.payloadInput.getText().toString())
                    .put(StringCipher.decode(3247887174197920863L), AccountDialog.keyInput.getText().toString());
            ConfigStore.append(dialog.context, ConfigStore.ACCOUNTS, account);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // This runs even when saving failed, so the list is reloaded either way.
        callback.onSaved();
    }
}
