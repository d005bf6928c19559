/*
 * Carries one server entry as plain public fields. The constructor takes its arguments in field
 * order, so positional calls must match it exactly. premium is a boxed Boolean, so it can hold
 * null, and unboxing a null throws.
 */
package unnamed;

/**
 * One server of the config, with the fields loadServers reads, in that order.
 */
public final class ServerItem {
    public String name;
    public String ip;
    public String country;
    public String type;
    public String latency;
    public String isp;
    public Boolean premium;
    public String status;
    public String city;
    public String flag;

    public ServerItem(String name, String ip, String country, String type, String latency, String isp,
                      Boolean premium, String status, String city, String flag) {
        this.name = name;
        this.ip = ip;
        this.country = country;
        this.type = type;
        this.latency = latency;
        this.isp = isp;
        this.premium = premium;
        this.status = status;
        this.city = city;
        this.flag = flag;
    }
}
