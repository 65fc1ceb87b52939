/*
 * Callback interface for receiving a tunnel's new state whenever it changes.
 */
package app.tunnel

import com.wireguard.android.backend.Tunnel

interface StateListener {
    fun onStateChanged(newState: Tunnel.State)
}
