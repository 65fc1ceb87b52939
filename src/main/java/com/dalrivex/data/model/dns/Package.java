/*
 * Maps a package element of the DNS config XML. Every field is a required element, so parsing
 * fails if any one of them is missing; only expiration, name and type have accessors.
 */
package com.dalrivex.data.model.dns;

import org.simpleframework.xml.Element;

public class Package {

    @Element(name = "current_date")
    private String currentDate;

    @Element(name = "expiration")
    private String expiration;

    @Element(name = "name")
    private String name;

    @Element(name = "type")
    private String type;

    @Element(name = "days_to_remind")
    private long daysToRemind;

    public String getExpiration() {
        return expiration;
    }

    public String getName() {
        return name;
    }

    public String getType() {
        return type;
    }
}
