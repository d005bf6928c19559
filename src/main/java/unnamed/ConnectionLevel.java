/*
 * Three levels, from fully up to down, each passed to VpnStatus.updateState together with a state
 * string.
 */
package unnamed;

/**
 * How far the tunnel is up, reported with each VpnStatus state.
 */
public enum ConnectionLevel {
    LEVEL_CONNECTED,
    LEVEL_CONNECTING,
    LEVEL_NOTCONNECTED
}
