/*
 * Common read-only view over the DNS and VPN config replies, exposing the package name, type, type
 * name and expiry.
 */
package com.dalrivex.data.model.remote;

public interface ConfigResponse {

    String getDateExpire();

    String getName();

    String getType();

    String getTypeName();
}
