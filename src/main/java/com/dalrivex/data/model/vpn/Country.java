package com.dalrivex.data.model.vpn;

/**
 * A country of the VPN package: its code and display name, taken from the package's flag list.
 */
public class Country {

    private final String code;

    private final String name;

    public Country(String code, String name) {
        this.code = code;
        this.name = name;
    }

    public String getCode() {
        return code;
    }

    public String getName() {
        return name;
    }
}
