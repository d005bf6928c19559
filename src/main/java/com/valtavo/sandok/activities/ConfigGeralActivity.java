/*
 * Builds its layout in code: a padded vertical container holding one switch that mirrors the
 * "modeNight" entry of the plain preference store from AppSettings. The switch is given its stored
 * state before the listener is attached, so that first setChecked call does not write anything
 * back.
 */
package com.valtavo.sandok.activities;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.TypedValue;
import android.widget.CompoundButton;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SwitchCompat;

import unnamed.AppSettings;

/**
 * Settings screen: one switch for night mode. It stores "modeNight" ("on" or "off"), which
 * MyApplication applies at the next start.
 */
public class ConfigGeralActivity extends AppCompatActivity {
    public SwitchCompat nightModeSwitch;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("Settings");
        final SharedPreferences preferences = new AppSettings(this).preferences;

        // TypedValue converts 16 dp to pixels, for example 48 px at density 3.0.
        int pad = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16,
                getResources().getDisplayMetrics());
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setPadding(pad, pad, pad, pad);

        nightModeSwitch = new SwitchCompat(this);
        nightModeSwitch.setText("Night mode (applied at the next start)");
        // Any stored value other than "on" leaves the switch off, including a missing key, which
        // falls back to "off".
        nightModeSwitch.setChecked("on".equals(preferences.getString("modeNight", "off")));
        nightModeSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton button, boolean checked) {
                // apply() updates the in-memory preferences at once and writes to disk in the
                // background, so a later read in this process already sees the new value.
                preferences.edit().putString("modeNight", checked ? "on" : "off").apply();
            }
        });
        root.addView(nightModeSwitch, new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        setContentView(root);
    }
}
