package app.viewmodel

import java.net.InetAddress

sealed class VpnAction {

    /**
     * Carries the split tunnel rules and the dnsLeakAddresses list needed to connect.
     */
    data class Connect(
            val splitTunnelConfig: SplitTunnelConfig,
            val dnsLeakAddresses: List<InetAddress>
    ) : VpnAction()

    object Disconnect : VpnAction()
}
