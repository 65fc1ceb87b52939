package de.blinkt.openvpn;

/**
 * STAND-IN for the OpenVPN engine's connection profile (the ics-openvpn library is not served
 * here). It holds only what the app sets: the server, its port and whether UDP is used.
 */
public class VpnProfile {

    public String mServerName;
    public String mServerPort = "1194";
    public boolean mUseUdp = true;
}
