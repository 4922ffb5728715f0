package de.blinkt.openvpn.core;

/**
 * Stand-in for the VPN engine library (no registry serves it): the level that comes with a
 * connection state.
 */
public enum ConnectionStatus {
    /**
     * Only two of the library's levels.
     */
    LEVEL_CONNECTED,
    LEVEL_NOTCONNECTED
}
