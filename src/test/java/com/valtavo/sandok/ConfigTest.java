/*
 * Robolectric tests that write the config file, start MainActivity through Host and check the
 * account and server lists it loads, plus the forms, pickers and dialogs that change them. Field
 * names and file names come from StringCipher.decode at run time, so entries are built through
 * entry and config rather than with literal keys. Each test writes the file before Host.startMain,
 * because the activity reads it while starting. lists and texts then turn the resulting state into
 * short strings for the asserts.
 */
package com.valtavo.sandok;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.SearchView;
import androidx.recyclerview.widget.RecyclerView;

import com.scottyab.aescrypt.AESCrypt;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import unnamed.AccountDialog;
import unnamed.AccountItem;
import unnamed.ConfigStore;
import unnamed.ServerDialog;
import unnamed.ServerItem;
import unnamed.StringCipher;

/**
 * Accounts, servers and the config file: the add forms, both pickers, import, reset, the server
 * stats screen, and the rules under them (decodeHex, a bad entry, the config read).
 */
@RunWith(RobolectricTestRunner.class)
public class ConfigTest {
    /** The account and server fields loadAccounts / loadServers read, in their order. */
    static final long[] ACC = {3247887951587001439L, 3247887973061837919L, 3247887998831641695L,
            3247887058233803871L, 3247887096888509535L, 3247886993809294431L, 3247887028169032799L,
            3247887212852626527L, 3247887122658313311L, 3247887174197920863L};
    /**
     * Same role as ACC, but for server entries. SRV[6] is the one field that entry always fills
     * with boolean true instead of a string.
     */
    static final long[] SRV = {3247887749723538527L, 3247887771198375007L, 3247887681004061791L,
            3247887706773865567L, 3247887723953734751L, 3247887878572557407L, 3247887921522230367L,
            3247887827032949855L, 3247888016011510879L, 3247888050371249247L};

    /**
     * Short alias used for every encoded key and file name in this class.
     */
    static String d(long id) {
        return StringCipher.decode(id);
    }

    /** An entry with the first n fields of ids: the given values first, then fillers. */
    static JSONObject entry(long[] ids, int n, String... v) throws Exception {
        JSONObject o = new JSONObject();
        for (int i = 0; i < n; i++) {
            // The SRV[6] field always gets true. Other fields take v[i] while values remain, then
            // "v" + i. For example, entry(SRV, 10, "Rome", host) gives field 0 "Rome", field 1 the
            // host and field 2 "v2". With n = 9 the last field is missing, which
            // loadingStopsAtBadEntry relies on.
            o.put(d(ids[i]), ids[i] == SRV[6] ? true : i < v.length ? v[i] : "v" + i);
        }
        return o;
    }

    static JSONObject config(List<?> accounts, List<?> servers) throws Exception {
        // The two arrays sit under separate top-level keys, and the same shape serves for the
        // config file and for an imported file.
        return new JSONObject().put(d(3247902176518685791L), new JSONArray(accounts))
                .put(d(3247902210878424159L), new JSONArray(servers));
    }

    static File configFile() {
        // The file that MainActivity and ConfigStore both read, inside the app's files directory.
        return new File(RuntimeEnvironment.getApplication().getFilesDir(), d(3247901300345357407L));
    }

    static void write(File f, Object text) throws Exception {
        // Overwrites the whole file. Going through toString lets a JSONObject and an exported
        // string be written alike.
        Files.write(f.toPath(), text.toString().getBytes());
    }

    /** The account names and the server names of the activity's lists: "a,b|s,". */
    static String lists(MainActivity a) {
        // serverList holds AccountItem entries and accountList holds ServerItem entries, so
        // accounts come before the bar and servers after it, each name followed by a comma. Two
        // empty lists give "|".
        StringBuilder sb = new StringBuilder();
        for (AccountItem i : a.serverList) {
            sb.append(i.name).append(',');
        }
        sb.append('|');
        for (ServerItem i : a.accountList) {
            sb.append(i.name).append(',');
        }
        return sb.toString();
    }

    static String texts(View v) {
        // Collects text depth-first: a TextView gives its text plus a newline, a ViewGroup gives
        // its children's texts in order, and any other view gives nothing.
        if (v instanceof TextView) {
            return ((TextView) v).getText() + "\n";
        }
        StringBuilder sb = new StringBuilder();
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            sb.append(texts(((ViewGroup) v).getChildAt(i)));
        }
        return sb.toString();
    }

    static AlertDialog latest() {
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    static void tapFirstRow(Dialog dialog, int recyclerId) {
        RecyclerView rv = dialog.findViewById(recyclerId);
        // Measuring and laying out at 800 px wide creates the row views. getChildAt(0) needs at
        // least one bound row to click.
        rv.measure(View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY), View.MeasureSpec.UNSPECIFIED);
        rv.layout(0, 0, 800, rv.getMeasuredHeight());
        rv.getChildAt(0).performClick();
        // Runs the work the click posted to the main looper before the test checks results.
        Host.idle();
    }

    @Test
    public void addAccountAppendsToConfigAndList() throws Exception {
        write(configFile(), config(List.of(entry(ACC, 10, "Old")), List.of()));
        MainActivity a = Host.startMain();
        // Opening the add form fills AccountDialog's static input fields, which the test then sets
        // directly.
        a.navigationHelper.onNavigationItemSelected(new RoboMenuItem(R.id.add));
        EditText[] inputs = {AccountDialog.nameInput, AccountDialog.hostInput, AccountDialog.portInput,
                AccountDialog.userInput, AccountDialog.passwordInput, AccountDialog.udpgwInput,
                AccountDialog.sniInput, AccountDialog.dnsInput, AccountDialog.payloadInput, AccountDialog.keyInput};
        for (int i = 0; i < inputs.length; i++) {
            inputs[i].setText("f" + i);
        }
        // Inputs f0 to f9 map to name through key in that order. Saving must append to both the
        // in-memory list and the file.
        latest().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Host.idle();

        assertEquals("Old,f0,|", lists(a));
        AccountItem added = a.serverList.get(1);
        assertEquals(Arrays.asList("f0", "f1", "f2", "f3", "f4", "f5", "f6", "f7", "f8", "f9"),
                Arrays.asList(added.name, added.host, added.port, added.user, added.pass, added.udp,
                        added.sni, added.soc, added.payload, added.key));
        // A fresh ConfigStore reads the file again, so a count of 2 proves the write reached disk
        // and not only the list.
        assertEquals(2, new ConfigStore(a).getAccounts().length());
    }

    /** Which of host, proxy, payload, nameserver and dns layouts are enabled, as "10000". */
    static String enabled(Dialog form) {
        StringBuilder sb = new StringBuilder();
        for (int id : new int[]{R.id.srv_host_layout, R.id.srv_proxy_layout, R.id.srv_payload_layout,
                R.id.srv_nameserver_layout, R.id.srv_dns_layout}) {
            // One character per layout in the array's order, so "11100" means host, proxy and
            // payload are enabled.
            sb.append(form.findViewById(id).isEnabled() ? '1' : '0');
        }
        return sb.toString();
    }

    @Test
    public void addServerSwitchesLayoutsByRadioAndAppends() throws Exception {
        MainActivity a = Host.startMain();
        a.navigationHelper.onNavigationItemSelected(new RoboMenuItem(R.id.nav_server));
        AlertDialog form = latest();
        assertTrue(ServerDialog.sshRadio.isChecked());
        // SSH starts checked with only the host layout enabled. Each radio then gives its own
        // pattern, ending with slowdns, whose nameserver and dns layouts make "10011".
        assertEquals("10000", enabled(form));
        ServerDialog.injectRadio.performClick();
        assertEquals("11100", enabled(form));
        ServerDialog.sslRadio.performClick();
        assertEquals("10100", enabled(form));
        ServerDialog.slowdnsRadio.performClick();
        assertEquals("10011", enabled(form));

        ServerDialog.hostInput.setText("dns.host");
        ServerDialog.portInput.setText("53");
        // Host and port are joined as "dns.host:53" into ip, and the saved type must equal a
        // decoded constant.
        form.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Host.idle();
        assertEquals("|dns.host,", lists(a));
        assertEquals("dns.host:53", a.accountList.get(0).ip);
        assertEquals(d(3247899754157130847L), a.accountList.get(0).type);
        assertEquals(1, new ConfigStore(a).getServers().length());
    }

    @Test
    public void accountPickerSearchesAndStoresPick() throws Exception {
        write(configFile(), config(List.of(entry(ACC, 10, "Alpha"), entry(ACC, 10, "Beta")), List.of()));
        MainActivity a = Host.startMain();
        // Tapping the connect layout opens the account picker, whose adapter starts with both
        // accounts.
        a.connectLayout.performClick();
        Dialog picker = ShadowDialog.getLatestDialog();
        assertEquals(2, a.searchAdapter.getItemCount());
        ((SearchView) picker.findViewById(R.id.searchview)).setQuery("BET", false);
        assertEquals(1, a.searchAdapter.getItemCount());
        assertEquals("Beta", a.searchAdapter.items.get(0).name);

        // Picking a row closes the picker, stores the name in preferences and shows it as the
        // profile name.
        tapFirstRow(picker, R.id.account_recycler);
        assertFalse(picker.isShowing());
        assertEquals("Beta", a.prefsManager.getValue(d(3247875955743343711L)));
        assertEquals("Beta", a.profileNameText.getText().toString());
    }

    @Test
    public void serverPickerFillsHostPortAndFlag() throws Exception {
        String host = "x" + d(3247888720386147423L) + ".net";
        // The entry's second field holds host:8080, which the picker splits into the host and port
        // texts.
        write(configFile(), config(List.of(), List.of(entry(SRV, 10, "Rome", host + ":8080"))));
        MainActivity a = Host.startMain();
        a.disconnectLayout.performClick();
        Dialog picker = ShadowDialog.getLatestDialog();
        tapFirstRow(picker, R.id.recyclerView);

        assertFalse(picker.isShowing());
        assertEquals(host, a.hostText.getText().toString());
        assertEquals("8080", a.portText.getText().toString());
        assertEquals(R.drawable.italy, shadowOf(a.flagImage.getDrawable()).getCreatedFromResId());
        // Only the presence of this preference key is checked, not its value.
        assertTrue(a.prefs.contains(d(3247875861254063199L)));
        assertEquals("Rome", a.prefsManager.getValue(d(3247875912793670751L)));
    }

    @Test
    public void importReplacesBothListsAndShowsAbout() throws Exception {
        write(configFile(), config(List.of(entry(ACC, 10, "Old")), List.of(entry(SRV, 10, "OldS"))));
        MainActivity a = Host.startMain();
        // The import is read from a temporary file through a file Uri, the way a picker result
        // would deliver it.
        File f = File.createTempFile("import", ".json");
        f.deleteOnExit();
        write(f, config(List.of(entry(ACC, 10, "New")), List.of(entry(SRV, 10, "NewS")))
                .put(d(3247901936000517215L), "Hello"));

        // Calling onActivityResult with the pick request code and RESULT_OK takes the same path as
        // a real file pick.
        a.onActivityResult(MainActivity.filePickRequestCode, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(f)));
        Host.idle();
        // Both old lists are replaced, not merged.
        assertEquals("New,|NewS,", lists(a));
        AlertDialog about = latest();
        assertTrue(about.isShowing());
        assertEquals("Hello", ((TextView) about.findViewById(R.id.dialog_message)).getText().toString());
    }

    @Test
    public void resetAsksThenReloadsFromConfigFile() throws Exception {
        write(configFile(), config(List.of(entry(ACC, 10, "A1")), List.of()));
        MainActivity a = Host.startMain();
        write(configFile(), config(List.of(entry(ACC, 10, "A2")), List.of(entry(SRV, 10, "S2"))));
        a.onOptionsItemSelected(new RoboMenuItem(R.id.menu_reset));
        Host.idle();
        // The reset menu only asks at first. The lists still show A1 from start-up although the
        // file now holds A2 and S2.
        assertEquals("A1,|", lists(a));

        latest().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Host.idle();
        // Confirming rereads the file, so both lists now match its second contents.
        assertEquals("A2,|S2,", lists(a));
    }

    @Test
    public void serverStatsListsServers() throws Exception {
        // Values fill fields 0 to 7, and fields 8 and 9 get "v8" and "v9". The empty string at
        // index 6 is never stored, because entry always puts true in the SRV[6] field.
        write(configFile(), config(List.of(), List.of(entry(SRV, 10, "Paris", "ip", "", "t", "42ms",
                "isp", "", "online"))));
        MainActivity a = Host.startMain();
        a.onOptionsItemSelected(new RoboMenuItem(R.id.menu_server_stats));
        // The menu item only starts ServerStatusActivity. Its intent is then used to build that
        // activity so its rows can be read.
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(ServerStatusActivity.class.getName(), next.getComponent().getClassName());

        Activity stats = Robolectric.buildActivity(ServerStatusActivity.class, next).setup().get();
        String shown = texts(stats.findViewById(android.R.id.content));
        // The message argument prints the whole collected text when the check fails.
        assertTrue(shown, shown.contains("Paris") && shown.contains("online") && shown.contains("42ms"));
    }

    @Test
    public void decodeHexPairsOddDigitAndEmpty() {
        assertEquals("AB", MainActivity.decodeHex("4142"));
        // The trailing odd digit is dropped, so "41424" decodes to the same two characters as
        // "4142".
        assertEquals("AB", MainActivity.decodeHex("41424"));
        assertEquals("", MainActivity.decodeHex(""));
    }

    @Test
    public void loadingStopsAtBadEntry() throws Exception {
        // In each list the middle entry has only nine fields. Loading keeps the first entry and
        // stops there, never reaching the valid third one.
        write(configFile(), config(
                List.of(entry(ACC, 10, "A"), entry(ACC, 9, "Bad"), entry(ACC, 10, "C")),
                List.of(entry(SRV, 10, "S"), entry(SRV, 9, "BadS"), entry(SRV, 10, "T"))));
        assertEquals("A,|S,", lists(Host.startMain()));
    }

    @Test
    public void configReadsNoFilePlainAndExportedEncrypted() throws Exception {
        // With no config file written, both lists are empty and getInfo returns an empty string.
        MainActivity a = Host.startMain();
        ConfigStore store = a.serverConfig;
        assertEquals("|", lists(a));
        assertEquals("", store.getInfo());

        write(configFile(), config(List.of(entry(ACC, 10, "Plain")), List.of()));
        // The same store rereads the file on each get, so JSON written after start-up is seen at
        // once.
        assertEquals("Plain", store.getAccounts().getJSONObject(0).getString(d(ACC[0])));

        // Three preference entries under encoded keys supply what saveConfigFile writes: an object
        // and two arrays, one of them holding "Sealed".
        a.prefs.edit().putString(d(3247889489185293407L), "{}")
                .putString(d(3247889669573919839L), new JSONArray(List.of(entry(ACC, 10, "Sealed"))).toString())
                .putString(d(3247889716818560095L), "[]").commit();
        a.saveConfigFile();
        String exported = new String(Files.readAllBytes(new File(a.getFilesDir(), d(3247902309662671967L)).toPath()));
        // The export is AESCrypt-encrypted with a decoded password and must decrypt to exactly
        // buildConfigJson's text.
        assertEquals(a.buildConfigJson().toString(), AESCrypt.decrypt(d(3247902116389143647L), exported));
        // Writing the encrypted text back as the config file checks that the reader also accepts
        // the encrypted form.
        write(configFile(), exported);
        assertEquals("Sealed", store.getAccounts().getJSONObject(0).getString(d(ACC[0])));
    }
}
