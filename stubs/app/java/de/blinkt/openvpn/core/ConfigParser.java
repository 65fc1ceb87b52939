package de.blinkt.openvpn.core;

import java.io.IOException;

import de.blinkt.openvpn.VpnProfile;

/**
 * STAND-IN for the OpenVPN engine's config parser (the ics-openvpn library is not served here).
 * The app reads no config file into it, so converting gives a fresh profile that the app then
 * fills with its server, port and protocol.
 */
public class ConfigParser {

    public VpnProfile convertProfile() throws ConfigParseError, IOException {
        return new VpnProfile();
    }

    /** A config the engine cannot read. */
    public static class ConfigParseError extends Exception {
        public ConfigParseError(String message) {
            super(message);
        }
    }
}
