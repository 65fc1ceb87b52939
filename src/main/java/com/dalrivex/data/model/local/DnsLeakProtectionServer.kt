/*
 * Fixed choices of DNS servers for leak protection, each with an id, a display string resource and
 * two addresses.
 */
package com.dalrivex.data.model.local

import cactusvpn.app.R

enum class DnsLeakProtectionServer(
    val id: Int,
    val displayNameStringResId: Int,
    val ip1: String,
    val ip2: String
) {

    CLOUDFLARE(0, R.string.settings_dns_leak_protection_cloudflare, "1.1.1.1", "1.0.0.1"),
    OPENDNS(1, R.string.settings_dns_leak_protection_opendns, "208.67.222.222", "208.67.220.220"),
    GOOGLE(2, R.string.settings_dns_leak_protection_google, "8.8.8.8", "8.8.4.4"),
    OWN(3, R.string.settings_dns_leak_protection_own_servers, "", "");
}
