/*
 * Maps one package element of an XML response to fields through Simple XML annotations: an id,
 * type, names, current and expiry dates kept as raw strings, a country sort order, an optional
 * service id and a list of country flags; only some fields have getters.
 */
package com.dalrivex.data.model.vpn;

import com.dalrivex.data.model.remote.CountryFlag;

import java.util.List;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.ElementList;

public class Package {
    @Element(name = "package_id")
    private long id;
    @Element(name = "type")
    private String type;
    @Element(name = "name")
    private String name;
    @Element(name = "typeName")
    private String typeName;
    @Element(name = "dateCurrent")
    private String dateCurrent;
    @Element(name = "dateExpire")
    private String dateExpire;
    @Element(name = "countrySortOrder")
    private String countrySortOrder;
    /**
     * Because this element is marked not required, a response without it still parses and
     * serviceId keeps its default of zero.
     */
    @Element(name = "service_id", required = false)
    private long serviceId;
    /**
     * Each child of the countries element becomes one CountryFlag entry in this list.
     */
    @ElementList(name = "countries")
    private List<CountryFlag> countryFlags;

    public String getDateExpire() {
        return dateExpire;
    }

    public String getCountrySortOrder() {
        return countrySortOrder;
    }

    public List<CountryFlag> getCountryFlags() {
        return countryFlags;
    }

    public String getType() {
        return type;
    }

    public String getName() {
        return name;
    }

    public String getTypeName() {
        return typeName;
    }
}
