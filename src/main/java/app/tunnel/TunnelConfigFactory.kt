/*
 * Turns a remote WireGuard config text into a Config for one server. buildConfig fills in the
 * server IP, unescapes the text and parses it. It then copies the parsed interface with the given
 * DNS servers, applies the split-tunnel app list and rebuilds the config around the parsed peers.
 * sanitizeName trims and cleans tunnel names.
 */
package app.tunnel

import app.viewmodel.SplitTunnelConfig
import com.dalrivex.data.model.remote.VpnServer
import com.wireguard.config.BadConfigException
import com.wireguard.config.Config
import com.wireguard.config.Interface
import java.io.IOException
import java.net.InetAddress
import java.nio.charset.Charset
import java.util.regex.Pattern

object TunnelConfigFactory {

    private const val MAX_NAME_LENGTH = 15

    /**
     * Matches runs of 1 to 15 characters outside the allowed set, and each run becomes one
     * underscore, so "my  vpn!" turns into "my_vpn_".
     */
    private val NAME_PATTERN: Pattern = Pattern.compile("[^a-zA-Z0-9_=+.-]{1,$MAX_NAME_LENGTH}")

    @Throws(BadConfigException::class)
    private fun copyWithInterface(config: Config, iface: Interface.Builder): Config {
        return Config.Builder()
            .addPeers(config.peers)
            .setInterface(iface.build())
            .build()
    }

    fun sanitizeName(name: String): String {
        // Truncating to 15 characters before replacing means the result never exceeds 15
        // characters, since each replaced run shrinks to one.
        return NAME_PATTERN.matcher(name.substring(0, Math.min(name.length, MAX_NAME_LENGTH))).replaceAll("_")
    }

    @Throws(BadConfigException::class)
    private fun toInterfaceBuilder(wgInterface: Interface, dnsServers: List<InetAddress>): Interface.Builder {
        // Copies the key pair, and copies addresses, listen port and MTU only when present. Any
        // DNS from the parsed config is dropped, and DNS servers are added only when the given
        // list is non-empty.
        return Interface.Builder()
            .setKeyPair(wgInterface.keyPair)
            .apply { if (wgInterface.addresses?.isNotEmpty() == true) addAddresses(wgInterface.addresses) }
            .apply { if (dnsServers.isNotEmpty()) addDnsServers(dnsServers) }
            .apply { wgInterface.listenPort.apply { if (isPresent) setListenPort(get()) } }
            .apply { wgInterface.mtu.apply { if (isPresent) setMtu(get()) } }
    }

    /**
     * Passes the list to excludeApplications; buildConfig uses this for DisallowSelected.
     */
    private fun withAllowedIps(builder: Interface.Builder, ips: List<String>): Interface.Builder {
        return builder.apply { excludeApplications(ips) }
    }

    /**
     * Passes the list to includeApplications; buildConfig uses this for AllowSelected.
     */
    private fun withExcludedIps(builder: Interface.Builder, ips: List<String>): Interface.Builder {
        return builder.apply { includeApplications(ips) }
    }

    @Throws(BadConfigException::class, IOException::class)
    fun buildConfig(
        remoteWgConfig: String,
        vpnServer: VpnServer,
        splitTunnelConfig: SplitTunnelConfig,
        dnsServers: List<InetAddress>
    ): Config {
        // The IP placeholder is replaced case-insensitively. Literal backslash-r-backslash-n
        // sequences become newlines, and escaped slashes become plain slashes, before the text is
        // parsed as UTF-8.
        val intermediateConfig = Config.parse(
            remoteWgConfig
                .replace("#wg_endpoint_ip#", vpnServer.ip, true)
                .replace("\\r\\n", "\n")
                .replace("\\/", "/")
                .byteInputStream(charset = Charset.forName("UTF-8"))
        )
        val wgInterface = intermediateConfig.`interface`
        val interfaceBuilder = toInterfaceBuilder(wgInterface, dnsServers)

        return when (splitTunnelConfig) {
            is SplitTunnelConfig.TunnelAll -> {
                copyWithInterface(intermediateConfig, interfaceBuilder)
            }
            is SplitTunnelConfig.DisallowSelected -> {
                val selectedAppsSplitInterfaceBuilder =
                    withAllowedIps(interfaceBuilder, splitTunnelConfig.disAllowedApps)
                copyWithInterface(intermediateConfig, selectedAppsSplitInterfaceBuilder)
            }
            is SplitTunnelConfig.AllowSelected -> {
                val selectedAppsSplitInterfaceBuilder =
                    withExcludedIps(interfaceBuilder, splitTunnelConfig.allowedApps)
                copyWithInterface(intermediateConfig, selectedAppsSplitInterfaceBuilder)
            }
        }
    }
}
