/*
 * Simple XML model of a <refresh> element carrying a result code, a description and an optional
 * IP.
 */
package com.dalrivex.data.model.dns

import org.simpleframework.xml.Element
import org.simpleframework.xml.Root

@Root(name = "refresh")
data class Refresh @JvmOverloads constructor(
    @field:Element(name = "result_code") @param:Element(name = "result_code") val code: Long = 0,
    @field:Element(name = "result_description") @param:Element(name = "result_description") val description: String? = null,
    @field:Element(name = "result_ip", required = false) @param:Element(name = "result_ip", required = false) private val ip: String? = null
)
