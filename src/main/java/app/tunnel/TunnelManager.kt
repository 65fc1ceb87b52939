package app.tunnel

import androidx.lifecycle.MutableLiveData
import app.wireguard.WireGuardTunnel
import com.wireguard.android.backend.Tunnel
import com.wireguard.android.backend.Backend
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking

class TunnelManager(private val wireGuardBe: Backend) {

    private var tunnel: WireGuardTunnel? = null
    private val stateHolder by lazy { MutableLiveData<Tunnel.State>() }

    val tunnelState: Tunnel.State
        get() = tunnel?.getState() ?: Tunnel.State.DOWN

    val stateLiveData: MutableLiveData<Tunnel.State>
        get() = stateHolder

    fun hasTunnel(): Boolean = tunnel != null

    @Throws(IllegalArgumentException::class)
    fun createTunnel(name: String, config: com.wireguard.config.Config) {
        val sanitizedName = TunnelConfigFactory.sanitizeName(name)
        // Validation runs on the sanitized name, so only the sanitizer's output has to pass.
        if (Tunnel.isNameInvalid(sanitizedName))
            throw IllegalArgumentException("Invalid tunnel name: $sanitizedName")
        // A call made while a tunnel exists is silently ignored, but an invalid name still throws
        // first.
        if (tunnel == null) { // only one tunnel is kept at a time
            val createdTunnel = WireGuardTunnel(sanitizedName, config, object : StateListener {
                override fun onStateChanged(newState: Tunnel.State) {
                    stateHolder.postValue(newState)
                }
            })
            tunnel = createdTunnel
        }
    }

    @Throws(Exception::class)
    fun bringDown() {
        // If setState throws, the tunnel reference is kept.
        if (tunnel?.getState() == Tunnel.State.UP) {
            wireGuardBe.setState(tunnel, Tunnel.State.DOWN, null)
        }
        tunnel = null
    }

    fun disconnectAndDelete() {
        tunnel?.let {
            // Waits for setState on the IO dispatcher. If setState throws, the error reaches the
            // caller and the tunnel is not cleared.
            runBlocking(Dispatchers.IO) {
                wireGuardBe.setState(it, Tunnel.State.DOWN, it.getConfig())
                tunnel = null
            }
        }
    }

    @Throws(Exception::class)
    fun setTunnelState(state: Tunnel.State) {
        tunnel?.let { tunnel ->
            runBlocking(Dispatchers.IO) {
                // Waits for the state change, so an error thrown by setState reaches the caller.
                wireGuardBe.setState(tunnel, state, tunnel.getConfig())
            }
        }
    }
}
