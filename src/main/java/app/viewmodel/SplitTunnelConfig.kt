/*
 * Selects which apps the tunnel covers: all, only listed apps, or all except listed ones.
 */
package app.viewmodel

sealed class SplitTunnelConfig {

    object TunnelAll : SplitTunnelConfig()

    data class AllowSelected(val allowedApps: List<String>) : SplitTunnelConfig()

    data class DisallowSelected(val disAllowedApps: List<String>) : SplitTunnelConfig()
}
