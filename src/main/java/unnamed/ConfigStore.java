/*
 * Nothing is cached: each getter calls read, which loads and parses the whole file, and
 * getSelectedConfig goes through getServers to match the secure pick by name. The arrays the
 * getters return belong to a parsed copy, so changing them does not touch the file. Only append
 * and write store changes, always as plain JSON.
 */
package unnamed;

import android.content.Context;

import com.scottyab.aescrypt.AESCrypt;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.file.Files;

/**
 * The app's config: info, message, accounts and servers, read from the file that a config import
 * writes into the files folder. The file holds plain JSON or AESCrypt text as the export writes
 * it. Every getter reads the file anew; with no file, or one that cannot be read, the config is
 * empty.
 */
public final class ConfigStore {
    /**
     * Top-level keys of the config JSON. append and the getters use ACCOUNTS and SERVERS for the
     * same arrays.
     */
    static final String INFO = StringCipher.decode(3247889630919214175L);
    static final String MESSAGE = StringCipher.decode(3247901936000517215L);
    static final String ACCOUNTS = StringCipher.decode(3247902176518685791L);
    static final String SERVERS = StringCipher.decode(3247902210878424159L);

    public Context context;

    public ConfigStore(Context ctx) {
        context = ctx;
    }

    public final String getInfo() {
        return read(context).optString(INFO, "");
    }

    public final String getMessage() {
        return read(context).optString(MESSAGE, "");
    }

    public final JSONArray getAccounts() {
        return array(read(context), ACCOUNTS);
    }

    public final JSONArray getServers() {
        return array(read(context), SERVERS);
    }

    /**
     * The server entry whose name is the one picked in the server list, or an empty object when
     * none is picked or the pick is no longer in the config.
     */
    public final JSONObject getSelectedConfig() {
        String picked = new AppSettings(context).getValue(StringCipher.decode(3247875912793670751L));
        JSONArray servers = getServers();
        for (int i = 0; i < servers.length(); i++) {
            JSONObject server = servers.optJSONObject(i);
            // A server without a name field gives null here, which never equals the picked string.
            if (server != null && picked.equals(server.optString(StringCipher.decode(3247887749723538527L), null))) {
                // The first match wins, so of two entries with the same name the earlier one is
                // returned.
                return server;
            }
        }
        return new JSONObject();
    }

    /** The array stored under key, put into config first when it is missing. */
    static JSONArray array(JSONObject config, String key) {
        JSONArray array = config.optJSONArray(key);
        // The new array is put into config, so entries added to the returned array, as append
        // does, end up in the config that is written.
        if (array == null) {
            array = new JSONArray();
            try {
                config.put(key, array);
            } catch (JSONException ignored) {
            }
        }
        return array;
    }

    static File file(Context ctx) {
        // A fixed name inside getFilesDir, the app's private files folder.
        return new File(ctx.getFilesDir(), StringCipher.decode(3247901300345357407L));
    }

    /** The whole config file as JSON: plain text first, else AESCrypt text; empty when unreadable. */
    static JSONObject read(Context ctx) {
        File file = file(ctx);
        if (!file.exists()) {
            return new JSONObject();
        }
        try {
            // The import and the export both write with the platform default charset.
            String text = new String(Files.readAllBytes(file.toPath())).trim();
            try {
                // Plain JSON is tried first. Any text that does not parse as an object is treated
                // as AESCrypt text, so a damaged plain file also goes to decrypt and ends in the
                // outer catch.
                return new JSONObject(text);
            } catch (JSONException notPlain) {
                return new JSONObject(AESCrypt.decrypt(StringCipher.decode(3247902116389143647L), text));
            }
        } catch (Exception e) {
            e.printStackTrace();
            return new JSONObject();
        }
    }

    /** Appends entry to the config's array under key and saves the config as plain JSON. */
    static void append(Context ctx, String key, JSONObject entry) throws IOException {
        JSONObject config = read(ctx);
        array(config, key).put(entry);
        write(ctx, config);
    }

    /** Replaces the config file with config as plain JSON. */
    static void write(Context ctx, JSONObject config) throws IOException {
        // FileOutputStream truncates the existing file, so the whole config is rewritten rather
        // than patched.
        OutputStream stream = new FileOutputStream(file(ctx));
        try {
            // getBytes uses the platform default charset, the same one read uses to decode.
            stream.write(config.toString().getBytes());
        } finally {
            stream.close();
        }
    }
}
