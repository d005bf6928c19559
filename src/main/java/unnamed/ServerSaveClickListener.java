/*
 * Collects the form into one JSONObject with eleven keys and hands it to ConfigStore.append under
 * SERVERS. Name and ip come from the trimmed host and port, type comes from mode() and status from
 * the Enabled box. premium is false, the other descriptive fields are empty strings, and the last
 * key holds the key input.
 */
package unnamed;

import android.content.DialogInterface;

import org.json.JSONObject;

/**
 * The server form's Save button: appends the form as one server, with every field loadServers
 * reads, to the config file (written back as plain JSON), then lets the callback reload the list.
 * The server is named and addressed by its host ("host:port" when a port is given), its type is
 * the tunnel mode of the checked method, its status the Enabled box, and its key is the field the
 * connect handler reads from the picked server.
 */
public final class ServerSaveClickListener implements DialogInterface.OnClickListener {
    public ServerDialog dialog;
    public ServerSaveCallback callback;

    public ServerSaveClickListener(ServerDialog dialog, ServerSaveCallback callback) {
        this.dialog = dialog;
        this.callback = callback;
    }

    @Override
    public void onClick(DialogInterface d, int which) {
        String host = ServerDialog.hostInput.getText().toString().trim();
        String port = ServerDialog.portInput.getText().toString().trim();
        // Any exception from building the JSON or from ConfigStore.append is only printed. The
        // reload below still runs, and the user sees no message.
        try {
            // With host "myhost" and port "8080" the ip becomes "myhost:8080", which
            // ServerListAdapter.pick splits back; an empty port stores just "myhost". The key
            // input is stored untrimmed, unlike host and port.
            JSONObject server = new JSONObject()
                    .put(StringCipher.decode(3247887749723538527L), host)
                    .put(StringCipher.decode(3247887771198375007L), port.isEmpty() ? host : host + ":" + port)
                    .put(StringCipher.decode(3247887681004061791L), "")
                    .put(StringCipher.decode(3247887706773865567L), mode())
                    .put(StringCipher.decode(3247887723953734751L), "")
                    .put(StringCipher.decode(3247887878572557407L), "")
                    .put(StringCipher.decode(3247887921522230367L), false)
                    .put(StringCipher.decode(3247887827032949855L), ServerDialog.enabledCheck.isChecked() ? "enabled" : "disabled")
                    .put(StringCipher.decode(3247888016011510879L), "")
                    .put(StringCipher.decode(3247888050371249247L), "")
                    .put(StringCipher.decode(3247925635630056543L), ServerDialog.keyInput.getText().toString());
            ConfigStore.append(dialog.context, ConfigStore.SERVERS, server);
        } catch (Exception e) {
            e.printStackTrace();
        }
        callback.onSaved();
    }

    /** The connect handler's mode value for the checked method (SSH: its default mode). */
    private static String mode() {
        // The radios are tested in a fixed order (inject, direct, SSL, WebSocket, SlowDNS) and the
        // first checked one wins. When SSH or no radio is checked, the final value is returned.
        if (ServerDialog.injectRadio.isChecked()) {
            return StringCipher.decode(3247902928137962591L);
        } else if (ServerDialog.directRadio.isChecked()) {
            return StringCipher.decode(3247903245965542495L);
        } else if (ServerDialog.sslRadio.isChecked()) {
            return StringCipher.decode(3247902412741887071L);
        } else if (ServerDialog.websocketRadio.isChecked()) {
            return StringCipher.decode(3247896507161855071L);
        } else if (ServerDialog.slowdnsRadio.isChecked()) {
            return StringCipher.decode(3247899754157130847L);
        }
        return StringCipher.decode(3247904341182202975L);
    }
}
