/*
 * Serializable pair of a network name and a password, whose identity is the name alone.
 */
package com.dalrivex.data.model.dns;

import java.io.Serializable;

public class WifiCredentials implements Serializable {

    private String pass;

    private String ssid;

    public WifiCredentials(String ssid, String pass) {
        this.ssid = ssid;
        this.pass = pass;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        WifiCredentials that = (WifiCredentials) o;
        // The password is ignored: two entries with the same ssid but different passwords are
        // equal, so a HashSet keeps only the first one added, and hashCode uses ssid to stay
        // consistent with this.
        return ssid.equals(that.ssid);
    }

    public String getPass() {
        return pass;
    }

    public String getSsid() {
        return ssid;
    }

    @Override
    public int hashCode() {
        return ssid.hashCode();
    }
}
