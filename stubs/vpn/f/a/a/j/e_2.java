package f.a.a.j;

/**
 * Stand-in for the VPN engine library (no registry serves it): the level that comes with a
 * connection state.
 */
public enum e_2 {
    LEVEL_CONNECTED,
    LEVEL_NOTCONNECTED
}
