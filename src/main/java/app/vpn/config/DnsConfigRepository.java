/*
 * Caches the VPN and DNS config responses in memory and mirrors them in AppSettings as XML
 * strings, using Simple XML's Persister. Getters parse the stored string the first time they are
 * called and keep the result. Save methods set the field and then serialize it into settings.
 * Clear methods blank both the stored string and the field, so the next getter finds nothing to
 * parse and returns null.
 */
package app.vpn.config;

import io.reactivex.Completable;
import io.reactivex.schedulers.Schedulers;

import com.dalrivex.data.model.remote.DnsConfigResponse;
import com.dalrivex.data.model.remote.VpnConfigResponse;

import java.io.StringWriter;

import org.simpleframework.xml.core.Persister;

public class DnsConfigRepository {
    private final AppSettings settings;
    /**
     * null means not loaded yet or nothing stored; while a field stays null, its getter tries to
     * parse again on every call.
     */
    private VpnConfigResponse vpnConfig = null;
    private DnsConfigResponse dnsConfig = null;

    public DnsConfigRepository(AppSettings settings) {
        this.settings = settings;
    }

    /**
     * The clearing lambda is handed to Completable.fromAction and is not run here.
     */
    public Completable clearAsync() {
        return Completable.fromAction(() -> {
            clearCachedConfigs();
        }).subscribeOn(Schedulers.io());
    }

    private void clearCachedConfigs() throws Exception {
        clearVpnConfig();
        clearDnsConfig();
    }

    public DnsConfigResponse getDnsConfig() {
        if (dnsConfig == null) {
            try {
                final String data = settings.getDnsConfig();
                // An empty string, which is both the default and what clearDnsConfig writes, skips
                // parsing and leaves the result null.
                if (!data.isEmpty()) {
                    dnsConfig = new Persister().read(DnsConfigResponse.class, data);
                }
            } catch (Exception e) {
                // A parse failure is printed and swallowed, so the method returns null and tries
                // again on the next call.
                e.printStackTrace();
            }
        }
        return dnsConfig;
    }

    public VpnConfigResponse getVpnConfig() {
        if (vpnConfig == null) {
            try {
                final String data = settings.getVpnConfig();
                if (!data.isEmpty()) {
                    vpnConfig = new Persister().read(VpnConfigResponse.class, data);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return vpnConfig;
    }

    public boolean isDynamicFlagsUpdated() {
        return settings.isDynamicFlagsUpdated();
    }

    public void clearVpnConfig() {
        settings.setVpnConfig("");
        vpnConfig = null;
    }

    public void clearDnsConfig() {
        settings.setDnsConfig("");
        dnsConfig = null;
    }

    public void saveVpnConfig(VpnConfigResponse vpnConfigResponse) throws Exception {
        // The field is set before serializing, so if write throws, the cached object is already
        // the new one while settings still hold the old string.
        vpnConfig = vpnConfigResponse;

        final StringWriter sw = new StringWriter();
        new Persister().write(vpnConfigResponse, sw);
        final String data = sw.toString();

        settings.setVpnConfig(data);
    }

    public void saveDnsConfig(DnsConfigResponse dnsConfigResponse) {
        this.dnsConfig = dnsConfigResponse;

        final StringWriter sw = new StringWriter();
        try {
            new Persister().write(dnsConfigResponse, sw);

            final String data = sw.toString();
            settings.setDnsConfig(data);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void setDynamicFlagsUpdated() {
        settings.setDynamicFlagsUpdated();
    }
}
