/*
 * Pulls lists and indices out of a DnsConfigResponse and treats a null response as empty: the
 * index methods return 0 and the list methods return an empty list.
 */
package app.vpn.config;

import com.dalrivex.data.model.dns.Dns;
import com.dalrivex.data.model.dns.Zone;
import com.dalrivex.data.model.remote.DnsConfigResponse;

import java.util.ArrayList;

public class DnsConfigHelper {
    /**
     * Package-private, so code outside app.vpn.config cannot construct it directly.
     */
    DnsConfigHelper() {
    }

    public int getNetflixDefaultZoneIndex(DnsConfigResponse response) {
        if (response == null) {
            return 0;
        }

        final int netflixDefaultZoneIndex = response.getNetflixZone().getDefaultZoneIndex();
        // Any index at or below zero is clamped to 0, so the result is never negative; for example
        // -1 becomes 0 and 3 stays 3.
        return netflixDefaultZoneIndex > 0 ? netflixDefaultZoneIndex : 0;
    }

    public int getDnsServerIndex(DnsConfigResponse response, String server) {
        if (response == null) {
            return 0;
        }

        final int dnsIndex = response.getDnsServerIndex(server);
        // Same clamp as the zone index: a value of 0 or below from getDnsServerIndex is returned
        // as 0.
        return dnsIndex > 0 ? dnsIndex : 0;
    }

    public ArrayList<String> getZoneNames(DnsConfigResponse response) {
        final ArrayList<String> zoneNames = new ArrayList<>();
        if (response == null) {
            return zoneNames;
        }
        // Names are added in getZoneList order, so position i in the result matches zone i.
        for (Zone zone : response.getNetflixZone().getZoneList()) {
            zoneNames.add(zone.getName());
        }

        return zoneNames;
    }

    public ArrayList<String> getDnsServers(DnsConfigResponse response) {
        final ArrayList<String> dnsServers = new ArrayList<>();
        if (response == null) {
            return dnsServers;
        }
        for (Dns dns : response.getDnsList()) {
            dnsServers.add(dns.getServer());
        }

        return dnsServers;
    }
}
