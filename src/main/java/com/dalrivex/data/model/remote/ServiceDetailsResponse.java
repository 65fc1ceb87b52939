/*
 * Maps one service element of the user services XML. Its id, product, username, password and
 * smartDnsKey correspond to columns of the ServiceDetails table, which also has an isDefault flag
 * that is not present here.
 */
package com.dalrivex.data.model.remote;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name = "service", strict = false)
public class ServiceDetailsResponse {

    @Element(name = "id")
    private int id;

    @Element(name = "product")
    private String product;

    /**
     * The credential fields and smartDnsKey are optional, so they stay null when their elements
     * are absent; id and product must be present.
     */
    @Element(name = "username", required = false)
    private String username;

    @Element(name = "password", required = false)
    private String password;

    @Element(name = "smartDnsKey", required = false)
    private String smartDnsKey;

    public int getId() {
        return id;
    }

    public String getPassword() {
        return password;
    }

    public String getProduct() {
        return product;
    }

    public String getSmartDnsKey() {
        return smartDnsKey;
    }

    public String getUsername() {
        return username;
    }
}
