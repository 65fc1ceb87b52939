/*
 * Maps the VPN login reply: a package, a result block and a list of connection types, each with
 * its own servers. The ConfigResponse methods delegate to the package. The three lookup methods
 * scan the connection list for a type name, compared ignoring case, and return that connection's
 * servers or config text.
 */
package com.dalrivex.data.model.remote;

import com.dalrivex.data.model.vpn.Result;

import java.util.ArrayList;
import java.util.List;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

@Root(name = "loginResponse", strict = false)
public class VpnConfigResponse implements ConfigResponse {

    @Element(name = "package")
    private com.dalrivex.data.model.vpn.Package aPackage;

    @Element(name = "result")
    private Result result;

    @ElementList(name = "connectionTypes")
    private List<VpnConnection> vpnConnectionList;

    @Override
    public String getDateExpire() {
        return aPackage.getDateExpire();
    }

    @Override
    public String getName() {
        return aPackage.getName();
    }

    public List<VpnServer> getOpenvpnServerList() {
        List<VpnServer> serverList = new ArrayList<>();

        // The loop does not stop at the first match: if several connections share the type, the
        // last one's servers win, and with no match the empty list created above is returned.
        for (VpnConnection vpnConnection: vpnConnectionList) {
            if (vpnConnection.getType().equalsIgnoreCase("OpenVPN"))
                serverList = vpnConnection.getServerList();
        }

        return serverList;
    }

    public com.dalrivex.data.model.vpn.Package getPackage() {
        return aPackage;
    }

    public Result getResult() {
        return result;
    }

    @Override
    public String getType() {
        return aPackage.getType();
    }

    @Override
    public String getTypeName() {
        return aPackage.getTypeName();
    }

    public List<VpnConnection> getVpnConnectionList() {
        return vpnConnectionList;
    }

    public String getWireGuardConfig() {
        // Stays null when no connection has the matching type, or when the matching connection has
        // no optional wgConfig element.
        String wgConfigFile = null;

        for (VpnConnection vpnConnection : vpnConnectionList) {
            if (vpnConnection.getType().equalsIgnoreCase("WireGuard"))
                wgConfigFile = vpnConnection.getWgConfig();
        }

        return wgConfigFile;
    }

    public List<VpnServer> getWireGuardServerList() {
        // Follows the same last-match rule as getOpenvpnServerList, for the other connection type.
        List<VpnServer> serverList = new ArrayList<>();

        for (VpnConnection vpnConnection : vpnConnectionList) {
            if (vpnConnection.getType().equalsIgnoreCase("WireGuard"))
                serverList = vpnConnection.getServerList();
        }

        return serverList;
    }
}
