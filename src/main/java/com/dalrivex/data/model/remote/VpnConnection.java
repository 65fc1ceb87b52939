/*
 * Maps one connection type from the login reply, with its server list, sort order and optional
 * config text. It also defines an enum of the two supported types, each with a display string
 * resource.
 */
package com.dalrivex.data.model.remote;

import cactusvpn.app.R;

import java.util.List;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.ElementList;

public class VpnConnection {

    @Element(name = "type")
    private String type;

    @ElementList(name = "servers")
    private List<VpnServer> serverList;

    @Element(name = "sortOrder")
    private long sortOrder;

    @Element(name = "wgConfig", required = false)
    private String wgConfig;

    public List<VpnServer> getServerList() {
        return serverList;
    }

    public String getType() {
        return type;
    }

    public String getWgConfig() {
        return wgConfig;
    }

    /**
     * Each constant carries the id of the string resource that labels it, read through nameResId.
     */
    public enum Type {
        OPENVPN(R.string.settings_vpn_openvpn),
        WIREGUARD(R.string.settings_vpn_wireguard);

        public final int nameResId;

        Type(int nameResId) {
            this.nameResId = nameResId;
        }
    }
}
