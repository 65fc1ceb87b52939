/*
 * Maps an XML reply whose root element is netflixResponse and exposes its numeric result code and
 * zone string; the description is parsed but has no accessor.
 */
package com.dalrivex.data.model.dns;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name = "netflixResponse")
public class NetflixResponse {

    @Element(name = "resultCode")
    private long code;

    @Element(name = "resultDescription")
    private String description;

    @Element(name = "resultNetflixZone")
    private String netflixZone;

    public long getCode() {
        return code;
    }

    public String getNetflixZone() {
        return netflixZone;
    }
}
