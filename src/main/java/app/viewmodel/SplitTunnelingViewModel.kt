/*
 * Links the split-tunnelling screen to stored data. The app list is read as LiveData straight from
 * the repository, the tunnelling mode is read and written through spAccessor, and writes to the
 * app list run as coroutines in viewModelScope.
 */
package app.viewmodel

import android.content.Context
import androidx.lifecycle.LiveData
import androidx.lifecycle.viewModelScope
import app.util.InstalledAppsProvider
import app.vpn.config.AppSettings
import app.vpn.config.SplitTunnelAppRepository
import com.dalrivex.data.model.local.SplitTunnelApp

class SplitTunnelingViewModel(
    private val context: Context,
    private val splitTunnelAppRepository: SplitTunnelAppRepository,
    private val spAccessor: AppSettings,
) : BaseViewModel() {

    val splitTunnelApps: LiveData<List<SplitTunnelApp>> = splitTunnelAppRepository.apps

    fun getSplitTunnelingContext(): SplitTunnelingContext {
        return spAccessor.splitTunnelingContext
    }

    fun setSplitTunnelingContext(splitTunnelContext: SplitTunnelingContext) {
        spAccessor.splitTunnelingContext = splitTunnelContext
    }

    /**
     * Rescans installed apps and saves them; the result reaches observers only through
     * splitTunnelApps.
     */
    fun refreshAppsList() = viewModelScope.safeLaunch {
        InstalledAppsProvider.getInstalledApps(context).let {
            splitTunnelAppRepository.saveApps(it)
        }
    }

    fun updateAppSelection(app: SplitTunnelApp) = viewModelScope.safeLaunch {
        splitTunnelAppRepository.updateApp(app)
    }
}
