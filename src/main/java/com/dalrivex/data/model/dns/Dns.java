/*
 * Holds one XML-mapped server entry keyed by country. Its equality ignores case, so a list of
 * entries can be searched by country name alone.
 */
package com.dalrivex.data.model.dns;

import org.simpleframework.xml.Element;

public class Dns {

    @Element(name = "country")
    private String country;

    @Element(name = "ns")
    private String ns;

    @Element(name = "server")
    private String server;

    /**
     * Optional in the XML, so it stays 0 when the element is absent; setServerLatency overwrites
     * it with a value set in code.
     */
    @Element(required = false)
    private long serverLatency;

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        Dns dns = (Dns) o;
        // Only country counts, compared after lowercasing: "Germany" equals "germany" even when ns
        // and server differ.
        return country.toLowerCase().equals(dns.country.toLowerCase());
    }

    public String getCountry() {
        return country;
    }

    public String getNs() {
        return ns;
    }

    public String getServer() {
        return server;
    }

    public long getServerLatency() {
        return serverLatency;
    }

    @Override
    public int hashCode() {
        // Must match the case-insensitive equals()
        return country.toLowerCase().hashCode();
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public void setServerLatency(long serverLatency) {
        this.serverLatency = serverLatency;
    }
}
