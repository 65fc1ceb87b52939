package de.blinkt.openvpn.core;

import android.content.Context;

import de.blinkt.openvpn.VpnProfile;

/**
 * STAND-IN for starting and stopping the OpenVPN engine (the ics-openvpn library is not served
 * here). No tunnel is built: started with a profile, it reports CONNECTING and then CONNECTED;
 * stopped, it reports NOPROCESS. A lost connection (the engine's process ending on its own) can be
 * simulated with {@link #dropConnection()}.
 */
public final class VPNLaunchHelper {

    private static volatile VpnProfile runningProfile;

    private VPNLaunchHelper() {
    }

    public static void startOpenVpn(VpnProfile profile, Context context) {
        runningProfile = profile;
        VpnStatus.updateState("CONNECTING");
        VpnStatus.updateState("CONNECTED");
    }

    public static void stopOpenVpn() {
        runningProfile = null;
        VpnStatus.updateState("NOPROCESS");
    }

    /** The profile the engine runs, or null when it is stopped. */
    public static VpnProfile getRunningProfile() {
        return runningProfile;
    }

    /** The engine's process ends without being asked to: a dropped connection. */
    public static void dropConnection() {
        stopOpenVpn();
    }
}
