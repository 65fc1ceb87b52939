package app.viewmodel

import java.net.InetAddress

sealed class ConnectionState {

    /**
     * Carries the split tunnel rules and the dnsLeakServers list needed to connect.
     */
    data class Connect(
            val splitTunnelConfig: SplitTunnelConfig,
            val dnsLeakServers: List<InetAddress>
    ) : ConnectionState()

    object Disconnect : ConnectionState()
}
