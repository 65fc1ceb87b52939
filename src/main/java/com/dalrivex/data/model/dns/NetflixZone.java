/*
 * Holds the default zone code and the list of zones parsed from XML, and finds where the default
 * zone sits in that list.
 */
package com.dalrivex.data.model.dns;

import java.util.List;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.ElementList;

public class NetflixZone {

    @Element(name = "defaultZoneCode")
    private String defaultZoneCode;

    @ElementList(name = "zoneList")
    private List<Zone> zoneList;

    public String getDefaultZoneCode() {
        return defaultZoneCode;
    }

    public int getDefaultZoneIndex() {
        // Builds a probe Zone that carries only the default code and lets List.indexOf find it
        // through Zone's equals; the result is -1 when no zone in the list equals the probe.
        Zone zone = new Zone();

        zone.setCode(defaultZoneCode);

        return zoneList.indexOf(zone);
    }

    public List<Zone> getZoneList() {
        return zoneList;
    }

    public void setDefaultZoneCode(String defaultZoneCode) {
        this.defaultZoneCode = defaultZoneCode;
    }
}
