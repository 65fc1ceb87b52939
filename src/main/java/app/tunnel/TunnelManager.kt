package app.tunnel

import androidx.lifecycle.u_2
import app.util.TunnelNameValidator
import app.wireguard.WireGuardTunnel
import com.wireguard.android.backend.Tunnel
import com.wireguard.android.backend.a_2
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class TunnelManager(private val wireGuardBe: a_2) {

    private var tunnel: WireGuardTunnel? = null
    private val stateHolder by lazy { u_2<Tunnel.State>() }

    val tunnelState: Tunnel.State
        get() = tunnel?.state ?: Tunnel.State.DOWN

    val stateLiveData: u_2<Tunnel.State>
        get() = stateHolder

    fun hasTunnel(): Boolean = tunnel != null

    @Throws(IllegalArgumentException::class)
    fun createTunnel(name: String, config: com.wireguard.config.Config) {
        val sanitizedName = TunnelConfigFactory.sanitizeName(name)
        // Validation runs on the sanitized name, so only the sanitizer's output has to pass.
        if (TunnelNameValidator.isNameInvalid(sanitizedName))
            throw IllegalArgumentException("Invalid tunnel name: $sanitizedName")
        // A call made while a tunnel exists is silently ignored, but an invalid name still throws
        // first.
        if (tunnel == null) { // only one tunnel is kept at a time
            val createdTunnel = WireGuardTunnel(sanitizedName, config, object : StateListener {
                override fun onStateChanged(newState: Tunnel.State) {
                    stateHolder.k(newState)
                }
            })
            tunnel = createdTunnel
        }
    }

    @Throws(Exception::class)
    fun bringDown() {
        // If setState throws, the tunnel reference is kept.
        if (tunnel?.state == Tunnel.State.UP) {
            wireGuardBe.setState(tunnel, Tunnel.State.DOWN, null)
        }
        tunnel = null
    }

    fun disconnectAndDelete() {
        tunnel?.let {
            // Runs asynchronously: hasTunnel() stays true until setState returns. If setState
            // throws, the tunnel is never cleared.
            CoroutineScope(Dispatchers.b()).launch {
                wireGuardBe.setState(it, Tunnel.State.DOWN, it.config)
                tunnel = null
            }
        }
    }

    @Throws(Exception::class)
    fun setTunnelState(state: Tunnel.State) {
        tunnel?.let { tunnel ->
            CoroutineScope(Dispatchers.b()).launch {
                // Returns before the state changes. Errors thrown inside the launched coroutine
                // never reach this caller.
                wireGuardBe.setState(tunnel, state, tunnel.config)
            }
        }
    }
}
