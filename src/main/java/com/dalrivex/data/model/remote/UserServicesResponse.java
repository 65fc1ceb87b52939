/*
 * Maps the result root of a user services reply: a code, a description and an optional list of
 * ServiceDetailsResponse entries.
 */
package com.dalrivex.data.model.remote;

import java.util.List;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

@Root(name = "result", strict = false)
public class UserServicesResponse {

    @Element(name = "code")
    private int code;

    @Element(name = "description")
    private String description;

    /**
     * Not required, so when the services element is missing the getter returns null rather than an
     * empty list, and callers must check for null.
     */
    @ElementList(name = "services", required = false)
    private List<ServiceDetailsResponse> serviceDetailsResponseList;

    public int getCode() {
        return code;
    }

    public String getDescription() {
        return description;
    }

    public List<ServiceDetailsResponse> getServiceDetailsResponseList() {
        return serviceDetailsResponseList;
    }
}
