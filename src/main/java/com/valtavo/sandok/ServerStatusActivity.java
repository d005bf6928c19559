/*
 * Builds a scrolling list once, in onCreate, from the servers array that ConfigStore returns. Each
 * entry that is a JSON object gives a bold name row followed by a stats row, and entries that are
 * not objects are skipped. The screen shows the config as it was read at creation and never
 * refreshes while it stays open.
 */
package com.valtavo.sandok;

import android.graphics.Typeface;
import android.os.Bundle;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import org.json.JSONArray;
import org.json.JSONObject;

import unnamed.ConfigStore;
import unnamed.StringCipher;

/**
 * Server stats: lists the servers of the config with their status and latency.
 */
public class ServerStatusActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 16 dp is converted to pixels by hand, so at density 2.0 this is 32 px. Half of it is
        // also used as the gap above each name.
        int pad = (int) (16 * getResources().getDisplayMetrics().density);
        LinearLayout list = new LinearLayout(this);
        list.setOrientation(LinearLayout.VERTICAL);
        list.setPadding(pad, pad, pad, pad);

        JSONArray servers = new ConfigStore(this).getServers();
        for (int i = 0; i < servers.length(); i++) {
            JSONObject server = servers.optJSONObject(i);
            // optJSONObject gives null for entries that are not objects, so such an entry is
            // skipped instead of crashing the screen.
            if (server == null) {
                continue;
            }
            TextView name = new TextView(this);
            name.setText(server.optString(StringCipher.decode(3247887749723538527L)));
            name.setTypeface(Typeface.DEFAULT_BOLD);
            name.setTextSize(16);
            name.setPadding(0, pad / 2, 0, 0);
            TextView stats = new TextView(this);
            // A missing status or latency shows as "-", while the name above has no fallback and
            // shows empty text when its field is missing.
            stats.setText("Status: " + server.optString(StringCipher.decode(3247887827032949855L), "-")
                    + "    Latency: " + server.optString(StringCipher.decode(3247887723953734751L), "-"));
            list.addView(name);
            list.addView(stats);
        }
        // This tests the raw array length, so an array holding only non-object entries shows
        // neither rows nor the placeholder.
        if (servers.length() == 0) {
            TextView empty = new TextView(this);
            empty.setText("No servers");
            list.addView(empty);
        }

        ScrollView scroll = new ScrollView(this);
        scroll.addView(list);
        setContentView(scroll);
    }
}
