/*
 * A plain holder for one account's strings with no checks: values are kept exactly as passed, and
 * AccountListAdapter.pick copies them into the secure preferences.
 */
package unnamed;

/**
 * One account of the config, with the fields loadAccounts reads, in that order.
 */
public final class AccountItem {
    public String name;
    public String host;
    public String port;
    public String user;
    public String pass;
    public String udp;
    public String sni;
    public String soc;
    public String payload;
    public String key;

    /**
     * Every argument is a String passed by position, so two swapped arguments are not caught at
     * compile time.
     */
    public AccountItem(String name, String host, String port, String user, String pass, String udp,
                       String sni, String soc, String payload, String key) {
        this.name = name;
        this.host = host;
        this.port = port;
        this.user = user;
        this.pass = pass;
        this.udp = udp;
        this.sni = sni;
        this.soc = soc;
        this.payload = payload;
        this.key = key;
    }
}
