/*
 * Maps an XML result element holding a numeric code and a description.
 */
package com.dalrivex.data.model.vpn;

import org.simpleframework.xml.Element;

public class Result {
    @Element(name="code")
    private long code;
    @Element(name="description")
    private String description;

    public long getCode() {
        return code;
    }
}
