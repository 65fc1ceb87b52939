/*
 * Maps the XML config root for the DNS service: package details, a DNS server list, a zone block,
 * a hash and result fields. strict=false makes the parser skip unknown elements. The
 * ConfigResponse methods read through to the nested package, and getDnsServerIndex searches the
 * server list using the case-insensitive country equality in Dns.
 */
package com.dalrivex.data.model.remote;

import com.dalrivex.data.model.dns.Dns;
import com.dalrivex.data.model.dns.NetflixZone;

import java.util.List;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

@Root(name = "config", strict = false)
public class DnsConfigResponse implements ConfigResponse {

    @Element(name = "ip_refresh_url")
    private String ipRefreshUrl;

    /**
     * Written fully qualified because a bare Package here would resolve to java.lang.Package.
     */
    @Element(name = "package")
    private com.dalrivex.data.model.dns.Package aPackage;

    @ElementList(name = "dns_list")
    private List<Dns> dnsList;

    @Element(name = "hash")
    private String hash;

    @Element(name = "result_code")
    private long resultCode;

    @Element(name = "result_description")
    private String resultDescription;

    @Element(name = "netflixZone")
    private NetflixZone netflixZone;

    @Override
    public String getDateExpire() {
        return aPackage.getExpiration();
    }

    public List<Dns> getDnsList() {
        return dnsList;
    }

    public int getDnsServerIndex(String selectedCountry) {
        // Example: with entries for "Germany" at index 0 and "France" at index 1,
        // getDnsServerIndex("france") returns 1; an unknown country gives -1.
        Dns dns = new Dns();

        dns.setCountry(selectedCountry);

        return dnsList.indexOf(dns);
    }

    public String getHash() {
        return hash;
    }

    @Override
    public String getName() {
        return aPackage.getName();
    }

    public NetflixZone getNetflixZone() {
        return netflixZone;
    }

    public com.dalrivex.data.model.dns.Package getPackage() {
        return aPackage;
    }

    public long getResultCode() {
        return resultCode;
    }

    @Override
    public String getType() {
        return aPackage.getType();
    }

    /**
     * Returns the same package type as getType, because the DNS package has no separate type name.
     */
    @Override
    public String getTypeName() {
        return aPackage.getType();
    }
}
