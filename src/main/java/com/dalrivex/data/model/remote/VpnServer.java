/*
 * Maps one server entry of a connection's server list, ignoring unknown XML elements, and adds
 * fields that are set only in code: selection, favourite, latency and current sockets.
 * ServerComparator offers two orderings, one by the server-provided sort order and one by latency.
 */
package com.dalrivex.data.model.remote;

import java.util.Comparator;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(strict = false)
public class VpnServer {

    /**
     * Initialised to the empty string so that an entry missing the optional countryName keeps ""
     * rather than null; countryCode and name are required elements, so parsing overwrites them.
     */
    @Element(name = "countryCode")
    private String countryCode = "";

    @Element(name = "countryName", required = false)
    private String countryName = "";

    @Element(name = "name")
    private String name = "";

    @Element(name = "address", required = false)
    private String address;

    @Element(name = "connection_Name", required = false)
    private String connection_Name;

    @Element(name = "ip", required = false)
    private String ip;

    @Element(name = "sockets", required = false)
    private String sockets;

    /**
     * Not annotated, so parsing leaves it null until setCurrentSockets sets it; it sits alongside
     * the parsed sockets field.
     */
    private String currentSockets;

    @Element(name = "sortOrder")
    private long sortOrder;

    @Element(name = "openvpnConfig", required = false)
    private String openvpnConfig;

    /**
     * Stored as a byte; isP2PConnection treats only 1 as true, so an absent element (0) or any
     * other value reads as false.
     */
    @Element(name = "p2p", required = false)
    private byte isP2PConnection;

    @Element(name = "CactusVPN_DNS", required = false)
    private String cactusVpnDns;

    @Element(name = "DNS_leak", required = false)
    private String dnsLeak;

    /**
     * This field and the next two have no XML mapping, and they start as false, false and 0 until
     * set.
     */
    private boolean isSelected;

    private boolean isFavourite;

    private long serverLatency;

    public String getAddress() {
        return address;
    }

    public String getConnectionName() {
        return connection_Name;
    }

    public String getCountryCode() {
        return countryCode;
    }

    public String getCountryName() {
        return countryName;
    }

    public String getCurrentSockets() {
        return currentSockets;
    }

    public String getDnsLeakIps() {
        return dnsLeak;
    }

    public String getIp() {
        return ip;
    }

    public String getName() {
        return name;
    }

    public String getOpenVpnConfig() {
        return openvpnConfig;
    }

    public long getServerLatency() {
        return serverLatency;
    }

    public String getSockets() {
        return sockets;
    }

    public long getSortOrder() {
        return sortOrder;
    }

    public boolean isFavourite() {
        return isFavourite;
    }

    public boolean isP2PConnection() {
        return isP2PConnection == 1;
    }

    public boolean isSelected() {
        return isSelected;
    }

    public void setCountryName(String countryName) {
        this.countryName = countryName;
    }

    public void setCurrentSockets(String currentSockets) {
        this.currentSockets = currentSockets;
    }

    public void setFavourite(boolean favourite) {
        isFavourite = favourite;
    }

    public void setSelected(boolean selected) {
        isSelected = selected;
    }

    public void setServerLatency(long serverLatency) {
        this.serverLatency = serverLatency;
    }

    public void setSockets(String sockets) {
        this.sockets = sockets;
    }

    public static class ServerComparator {

        /**
         * Both comparators sort ascending and use Long.compare, which cannot overflow the way
         * subtracting two longs and casting to int could; for example, latencies 40 and 120 put
         * the server with 40 first.
         */
        public static Comparator<VpnServer> ORDER = (vpnServer, t1) ->
                Long.compare(vpnServer.getSortOrder(), t1.getSortOrder());

        public static Comparator<VpnServer> LATENCY = (vpnServer, t1) ->
                Long.compare(vpnServer.getServerLatency(), t1.getServerLatency());
    }
}
