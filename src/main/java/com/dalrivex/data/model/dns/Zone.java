package com.dalrivex.data.model.dns;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/**
 * Entry of the Netflix zone list. Its identity is the code alone, compared ignoring case, since
 * codes are sent to the region switch uppercased.
 */
@Root(name = "zone")
public class Zone {

    @Element(name = "code")
    private String code;

    @Element(name = "name")
    private String name;

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        Zone zone = (Zone) o;
        return code.equalsIgnoreCase(zone.code);
    }

    public String getCode() {
        return code;
    }

    public String getName() {
        return name;
    }

    @Override
    public int hashCode() {
        // Must match the case-insensitive equals()
        return code.toLowerCase().hashCode();
    }

    public void setCode(String code) {
        this.code = code;
    }
}
