/*
 * Maps a country entry with a code, a name and flag data keyed by the dpi attribute of inline
 * flagData elements.
 */
package com.dalrivex.data.model.remote;

import java.util.Map;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.ElementMap;

public class CountryFlag {

    @Element(name = "code")
    private String code;

    @ElementMap(entry = "flagData", key = "dpi", attribute = true, inline = true)
    private Map<String, String> flagsMap;

    @Element(name = "name")
    private String name;

    public String getCode() {
        return code;
    }

    public String getFlagData() {
        // Takes whichever dpi key the map's iterator yields first, so with several densities the
        // choice follows the map's ordering; an empty map makes next() throw
        // NoSuchElementException.
        String key = flagsMap.keySet().iterator().next();

        return flagsMap.get(key);
    }

    public String getName() {
        return name;
    }
}
