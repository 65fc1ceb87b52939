/*
 * App entry for split tunnelling, identified by package id and name, with a mutable selection
 * flag.
 */
package com.dalrivex.data.model.local

/**
 * isSelected is part of equals and hashCode, so changing it while the item is in a hashed set can
 * hide it.
 */
data class SplitTunnelApp(
    val packageId: String,
    val name: String,
    var isSelected: Boolean = false
) {

    override fun toString(): String {
        return "SplitTunnelApp(packageId='$packageId', name='$name', isSelected=$isSelected)"
    }
}
