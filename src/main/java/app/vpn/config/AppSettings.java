/*
 * Wraps PrefsStore with typed getters and setters, each bound to one fixed preference key, so
 * callers never handle key strings. Building an instance deletes a fixed set of keys, so every new
 * instance wipes those stored values before any getter runs. Setters write straight through
 * PrefsStore, and getters read the same key with a default that applies when nothing is stored.
 * Enum-valued settings are stored as an int id or as a name string and mapped back on read, with a
 * fixed fallback when the stored value is missing.
 */
package app.vpn.config;

import app.viewmodel.SplitTunnelingContext;

import com.dalrivex.data.model.local.DnsLeakProtectionServer;
import com.dalrivex.data.model.remote.VpnConnection;

public class AppSettings {
    /**
     * Backing store for every key; each getter and setter here is a single call on it.
     */
    private PrefsStore prefs;

    public AppSettings(PrefsStore prefs) {
        this.prefs = prefs;

        // Clears these settings fields
        prefs.remove("remember_vpn");
        prefs.remove("remember_dns");
        prefs.remove("smart_dns_key");
        prefs.remove("dns_signin_app_start");
        prefs.remove("LOGIN");
        prefs.remove("PASSWORD");
        prefs.remove("KEY_REMEMBER_CREDENTIALS");
        prefs.remove("lastSignIn");
        prefs.remove("KEY_AUTO_SIGN_IN");
        prefs.remove("KEY_DNS_ZONE_CODE");
        prefs.remove("dnsConfig");
        prefs.remove("vpnConfig");
        prefs.remove("KEY_SETTINGS_SORTING_COUNTRY_GROUP");
        prefs.remove("KEY_USE_FALLBACK_URL");
        prefs.remove("KEY_RATE_BEGGAR_COUNTER");
        prefs.remove("KEY_RATE_BEGGAR_STATUS");
    }

    /**
     * Returns false whatever is stored; no key is read.
     */
    public boolean isNeverEnabled() {
        return false;
    }

    public void setDnsAutoEnableSignin(boolean enable) {
        prefs.putBoolean("dns_auto_enable_signin", enable);
    }

    public void setDnsUpdateIpTime(int time) {
        prefs.putInt("dns_update_ip_time", time);
    }

    public void setDnsLeakProtection(boolean enable) {
        prefs.putBoolean("KEY_DNS_LEAK_PROTECTION", enable);
    }

    /**
     * Stores only the server's id; getDnsLeakProtectionServer maps that id back to a constant.
     */
    public void setDnsLeakProtectionServer(DnsLeakProtectionServer server) {
        prefs.putInt("KEY_DNS_LEAK_PROTECTION_SERVER", server.getId());
    }

    public void setSelectedServerCode(String code) {
        prefs.putString("selectedServerCode", code);
    }

    public void setSelectedServerName(String name) {
        prefs.putString("selectedServerName", name);
    }

    public void setHideOnConnect(boolean hide) {
        prefs.putBoolean("KEY_SETTINGS_HIDE_ON_CONNECT", hide);
    }

    public void setVpnWgActive(boolean active) {
        prefs.putBoolean("KEY_VPN_WG_IS_ACTIVE", active);
    }

    public void setRateBeggarRequestCount(int counter) {
        prefs.putInt("KEY_RATE_BEGGAR_REQUEST_COUNT", counter);
    }

    public void setRateBeggarLastRequestTimestamp(long timestamp) {
        prefs.putLong("KEY_RATE_BEGGAR_LAST_REQUEST_TIMESTAMP", timestamp);
    }

    /**
     * Stores context.toString(), and getSplitTunnelingContext reads it back with valueOf, so the
     * stored string must equal a constant's name.
     */
    public void setSplitTunnelingContext(SplitTunnelingContext context) {
        prefs.putString("KEY_VPN_SPLIT_TUNNELING_CONTEXT", context.toString());
    }

    /**
     * Only ever sets the flag to true; no method here resets it to false.
     */
    public void setDynamicFlagsUpdated() {
        prefs.putBoolean("KEY_DYNAMIC_FLAGS_UPDATED", true);
    }

    public void setVpnConfig(String vpnConfig) {
        prefs.putString("KEY_VPN_CONFIG", vpnConfig);
    }

    @Deprecated
    public void setConnect(boolean connect) {
        prefs.putBoolean("connect", connect);
    }

    public void setVpnConnectOnSignin(boolean connectOnSignin) {
        prefs.putBoolean("vpn_connect_on_signin", connectOnSignin);
    }

    public void setConnected(boolean connected) {
        prefs.putBoolean("connected", connected);
    }

    public void setVpnConnectionType(VpnConnection.Type connectionType) {
        prefs.putString("KEY_VPN_CONNECTION_TYPE", connectionType.name());
    }

    public void setRateBeggarVpnDnsEnabled() {
        prefs.putBoolean("KEY_RATE_BEGGAR_VPN_DNS_ENABLED", true);
    }

    public void setFavServers(String favServers) {
        prefs.putString("KEY_VPN_FAV_SERVERS", favServers);
    }

    public void setCurports(String curports) {
        prefs.putString("curports", curports);
    }

    public void setVpnReconnect(boolean reconnect) {
        prefs.putBoolean("vpn_reconnect", reconnect);
    }

    public String getDnsConfig() {
        return prefs.getString("KEY_DNS_CONFIG", "");
    }

    public int getDnsUpdateIpTime() {
        // Defaults to 4 when the key has never been written.
        return prefs.getInt("dns_update_ip_time", 4);
    }

    public boolean isDnsLeakProtection() {
        // Leak protection reads as on until it is explicitly set to false.
        return prefs.getBoolean("KEY_DNS_LEAK_PROTECTION", true);
    }

    public DnsLeakProtectionServer getDnsLeakProtectionServer() {
        // An unset key reads as 0. The loop returns the first constant whose id matches the stored
        // id; if no constant has that id, CLOUDFLARE is returned, so the result is never null.
        final int id = prefs.getInt("KEY_DNS_LEAK_PROTECTION_SERVER", 0);
        for (DnsLeakProtectionServer server : DnsLeakProtectionServer.values()) {
            if (server.getId() == id) {
                return server;
            }
        }
        return DnsLeakProtectionServer.CLOUDFLARE;
    }

    public String getSelectedServerCode() {
        return prefs.getString("selectedServerCode", "");
    }

    public String getSmartDnsKey() {
        return prefs.getString("smart_dns_key", "");
    }

    public int getRateBeggarRequestCount() {
        return prefs.getInt("KEY_RATE_BEGGAR_REQUEST_COUNT", 0);
    }

    public long getRateBeggarLastRequestTimestamp() {
        return prefs.getLong("KEY_RATE_BEGGAR_LAST_REQUEST_TIMESTAMP", 0L);
    }

    public SplitTunnelingContext getSplitTunnelingContext() {
        // A null default tells never-set apart from set; a stored string that names no constant
        // makes valueOf throw IllegalArgumentException.
        final String contextValue = prefs.getString("KEY_VPN_SPLIT_TUNNELING_CONTEXT", null);
        if (contextValue == null) {
            return SplitTunnelingContext.ALL_THROUGH_TUNNEL;
        } else {
            return SplitTunnelingContext.valueOf(contextValue);
        }
    }


    public String getVpnConfig() {
        return prefs.getString("KEY_VPN_CONFIG", "");
    }

    public String getVpnConnectionType() {
        // Returns the stored enum name as a String, or OPENVPN's name when unset; it is not
        // converted back to VpnConnection.Type here.
        return prefs.getString("KEY_VPN_CONNECTION_TYPE", VpnConnection.Type.OPENVPN.name());
    }

    public String getFavServers() {
        return prefs.getString("KEY_VPN_FAV_SERVERS", "");
    }

    public String getCurports() {
        return prefs.getString("curports", "");
    }

    public String getSelectedServerName() {
        return prefs.getString("selectedServerName", "");
    }

    public boolean isRateBeggarVpnDnsEnabled() {
        return prefs.getBoolean("KEY_RATE_BEGGAR_VPN_DNS_ENABLED", false);
    }

    public boolean isDnsAutoEnableSignin() {
        return prefs.getBoolean("dns_auto_enable_signin", false);
    }

    public boolean isHideOnConnect() {
        return prefs.getBoolean("KEY_SETTINGS_HIDE_ON_CONNECT", false);
    }

    public boolean isDynamicFlagsUpdated() {
        return prefs.getBoolean("KEY_DYNAMIC_FLAGS_UPDATED", false);
    }

    public boolean isVpnConnectOnSignin() {
        return prefs.getBoolean("vpn_connect_on_signin", false);
    }

    public boolean isConnected() {
        return prefs.getBoolean("connected", false);
    }

    public boolean isVpnReconnect() {
        return prefs.getBoolean("vpn_reconnect", false);
    }

    /**
     * After removal, getSelectedServerCode returns its empty-string default again.
     */
    public void clearSelectedServerCode() {
        prefs.remove("selectedServerCode");
    }

    public void clearSelectedServerName() {
        prefs.remove("selectedServerName");
    }

    public void setDnsConfig(String dnsConfig) {
        prefs.putString("KEY_DNS_CONFIG", dnsConfig);
    }

    /**
     * The primitive read is autoboxed into a Boolean, so the result is never null.
     */
    public Boolean isVpnWgActive() {
        return prefs.getBoolean("KEY_VPN_WG_IS_ACTIVE", false);
    }
}
