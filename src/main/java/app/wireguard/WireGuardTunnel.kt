/*
 * Tunnel holding a WireGuard config under a fixed name and forwarding each backend state change to
 * a listener.
 */
package app.wireguard

import app.tunnel.StateListener
import com.wireguard.android.backend.Tunnel
import com.wireguard.config.Config

class WireGuardTunnel(
    private val tunnelName: String,
    private val config: Config,
    private val tunnelStateListener: StateListener,

    ) : Tunnel {
    /**
     * Starts DOWN until the backend reports a change.
     */
    private var state = Tunnel.State.DOWN

    override fun onStateChange(newState: Tunnel.State) {
        // The state is stored before the listener runs, so getState() inside the callback already
        // returns newState.
        state = newState
        tunnelStateListener.onStateChanged(newState)
    }

    override fun getName(): String {
        return tunnelName
    }

    fun getConfig() = config
    fun getState() = state
}
