/*
 * Drives a home screen's connection controls by turning user toggles and service callbacks into
 * LiveData states and subject events for two tunnel paths and a DNS service. WireGuard tunnels are
 * built here from the stored remote config, the chosen server, a split-tunnel rule and
 * leak-protection DNS addresses, then handed to TunnelManager. OpenVPN connects go out as
 * VpnAction events carrying the same split and DNS inputs, and their textual states come back
 * through updateVpnConnectionState. The DNS service is driven by Intents to SmartDnsService, and
 * its reported status returns through onServiceStatusChanged into dnsServiceStatus.
 */
package app.viewmodel

import android.content.Context
import android.content.Intent
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import app.tunnel.TunnelConfigFactory
import app.tunnel.TunnelManager
import app.util.DeviceUtils
import app.viewmodel.DisposableUtils
import app.util.InstalledAppsProvider
import app.util.RxEmpty
import app.util.ServerLatencyChecker
import app.vpn.config.AppSettings
import app.vpn.config.DnsConfigRepository
import app.vpn.config.ServiceRepository
import app.vpn.config.SplitTunnelAppRepository
import cactusvpn.app.R
import com.dalrivex.data.model.dns.Dns
import com.dalrivex.data.model.local.DnsLeakProtectionServer
import com.dalrivex.data.model.local.ServiceDetails
import com.dalrivex.data.model.remote.VpnConnection
import com.dalrivex.data.model.remote.VpnServer
import com.dalrivex.exception.InconsistentDataException
import com.dalrivex.service.SmartDnsService
import com.wireguard.android.backend.Tunnel
import com.wireguard.config.BadConfigException
import de.blinkt.openvpn.VpnProfile
import de.blinkt.openvpn.core.ConfigParser
import io.reactivex.Completable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import io.reactivex.Observable
import io.reactivex.subjects.BehaviorSubject
import io.reactivex.Single
import java.io.IOException
import java.net.InetAddress
import java.util.concurrent.TimeUnit
import kotlin.math.pow
import kotlinx.coroutines.runBlocking
import io.reactivex.subjects.PublishSubject

class HomeViewModel(
    private val context: Context,
    private val sessionRepository: DnsConfigRepository,
    private val servicesRepository: ServiceRepository,
    private val spAccessor: AppSettings,
    private val tunnelManager: TunnelManager,
    private val splitTunnelAppRepository: SplitTunnelAppRepository
) : BaseViewModel() {

    // ────────────────────────────── State ────────────────────────────────────

    private var disconnectRequested: Boolean = false

    /**
     * Set by markDnsEnabling before a VPN or DNS connect and cleared when the VPN or the DNS
     * service reports a stopped, failed or cancelled state; isDnsActive combines it with the
     * hide-on-connect setting.
     */
    private var dnsEnabling: Boolean = false
    /**
     * Set only by requestVpnDisconnect and cleared after requestVpnConnect has emitted its Connect
     * action; read through isReconnectPending.
     */
    private var reconnectPending: Boolean = false
    /**
     * Holds the latency-measuring chain started by enableDns; it is disposed before each new run
     * so at most one measurement is in flight, and again in onCleared.
     */
    private var dnsEnableSubscription: Disposable? = null
    /**
     * Pending 800 ms timer from scheduleDnsRefresh, replaced on each call so repeated calls within
     * the delay lead to a single toggle.
     */
    private var timerSubscription: Disposable? = null

    /**
     * Written with postValue from several paths, so observers see the last posted value; a null
     * value means nothing was posted yet, which requestVpnStateToggle and requestVpnDisconnect
     * treat as not disconnected.
     */
    @JvmField
    val vpnState: MutableLiveData<ConnectionState> = MutableLiveData()
    /**
     * Null until requestDnsStatus or onServiceStatusChanged sets it, and toggleDnsService treats
     * null as a reason to connect.
     */
    @JvmField
    val dnsServiceStatus:
            MutableLiveData<SmartDnsService.ServiceStatus> =
        MutableLiveData()

    /**
     * Emitted by emitVpnToggle; this class itself never subscribes to it.
     */
    val toggleSubject: PublishSubject<RxEmpty> = PublishSubject.create()
    /**
     * Carries Connect and Disconnect commands; the WireGuard failure paths and clearSessionData
     * also emit Disconnect here.
     */
    val vpnActionSubject: PublishSubject<VpnAction> = PublishSubject.create()
    @JvmField
    val dnsActionSubject: PublishSubject<DnsAction> = PublishSubject.create()
    @JvmField
    val dnsPrepareSubject: PublishSubject<DnsPrepareAction> = PublishSubject.create()
    /**
     * Starts at false so late subscribers get a value at once; enableDns sets it true on subscribe
     * and false in doFinally, which runs on both success and error.
     */
    val dnsLoadingSubject: BehaviorSubject<Boolean> = BehaviorSubject.createDefault(false)
    /**
     * Passed straight through from the tunnel manager, not derived here.
     */
    val tunnelState: LiveData<Tunnel.State> = tunnelManager.stateLiveData

    /**
     * Matches the three statuses that toggleDnsService answers with a disconnect.
     */
    val activeServiceStatuses = listOf(
        SmartDnsService.ServiceStatus.STARTING,
        SmartDnsService.ServiceStatus.STARTED,
        SmartDnsService.ServiceStatus.RUNNING
    )
    /**
     * Groups the two non-disconnected states, the same split requestVpnStateToggle uses when
     * choosing between connecting and disconnecting.
     */
    val connectedStates = listOf(
        ConnectionState.CONNECTED,
        ConnectionState.CONNECTING
    )

    /**
     * Fires only from promptDnsIfNeeded, when isDnsPromptDue passes.
     */
    val dnsPromptSubject: PublishSubject<RxEmpty> = PublishSubject.create()
    /**
     * Owns the delayed session-clearing timers; clearing it in onCleared disposes any that are
     * still pending.
     */
    private val disposables = CompositeDisposable()

    companion object {
        // Base wait of five days in milliseconds, used both as the first gap between DNS prompts
        // and as the minimum age of the install before any prompt.
        private val dnsRetryInterval = TimeUnit.DAYS.toMillis(5)
        // Cap for the prompt counter, so the longest gap between prompts is 5 days × 2^15.
        private const val maximumRetryPower = 15
    }

    enum class DnsAction {
        CONNECT,
        DISCONNECT
    }

    enum class DnsPrepareAction {
        SHOW_VPN_EXPLAIN,
        REQUEST_VPN_PERMISSION
    }

    enum class ConnectionState {
        CONNECTED,
        CONNECTING,
        DISCONNECTED
    }

    /**
     * Stops the DNS service and emits Disconnect at once, before the returned Completable is
     * subscribed; the repository deletes run only on subscription, in parallel through mergeWith,
     * and dialogShown gets true whether they complete or fail.
     */
    fun clearSessionData(): Completable {
        stopDnsService()
        vpnActionSubject.onNext(VpnAction.Disconnect)
        return sessionRepository.clearAsync()
            .mergeWith(servicesRepository.deleteAllServicesAsync())
            .observeOn(AndroidSchedulers.mainThread())
            .doFinally { dialogShown.onNext(true) }
    }

    /**
     * Returns the first stored service; an empty list is treated as corrupt session state, so it
     * starts clearSessionData and fails the Single with InconsistentDataException.
     */
    fun observeServiceDetails(): Single<ServiceDetails> {
        return servicesRepository.getServices()
            .map { t: List<ServiceDetails> ->
                if (t.isEmpty()) {
                    // Subscribed here rather than chained, so the error below is emitted without
                    // waiting for the clear to finish.
                    clearSessionData().subscribe()
                    throw InconsistentDataException("Service Details is in an inconsistent state")
                } else {
                    t.first()
                }
            }
            .observeOn(AndroidSchedulers.mainThread())
    }

    /**
     * Only builds and registers the tunnel; unlike bringTunnelUp it does not set it UP, and
     * CONNECTED is posted only when the manager reports a tunnel afterwards.
     */
    fun connectWireGuard() {
        startWireGuardTunnel()
        if (tunnelManager.hasTunnel()) vpnState.postValue(ConnectionState.CONNECTED)
    }

    /**
     * Failures are reported rather than thrown: a missing server or missing WireGuard config emits
     * Disconnect plus a message and returns without a tunnel, and a BadConfigException is caught
     * the same way. Callers check tunnelManager.hasTunnel afterwards to learn whether it worked.
     */
    private fun startWireGuardTunnel() {
        try {
            val server = findWireGuardServer() ?: run {
                vpnActionSubject.onNext(VpnAction.Disconnect)
                refreshSignal.onNext(context.getString(R.string.vpn_err_no_server_config))
                // With no server the session is cleared after a 2 second delay; the timer is kept
                // in disposables so onCleared cancels it if the view model goes first.
                disposables.add(
                    Completable.timer(2, TimeUnit.SECONDS)
                        .observeOn(AndroidSchedulers.mainThread())
                        .andThen(clearSessionData())
                        .subscribe()
                )
                return
            }

            // The non-null assertion holds because findWireGuardServer returns a server only when
            // vpnConfig was non-null.
            val config = sessionRepository.vpnConfig!!.wireGuardConfig ?: run {
                vpnActionSubject.onNext(VpnAction.Disconnect)
                refreshSignal.onNext(
                    context.getString(R.string.error_unknown_ask_sign_in)
                )
                return
            }

            // runBlocking holds the calling thread until the suspend split-tunnel lookup, the DNS
            // address resolution and tunnel creation are done, so the tunnel is registered by the
            // time this method returns.
            runBlocking {
                val splitConfig = getSplitTunnelConfig()
                val dnsLeakIps = resolveDnsLeakAddresses(server)

                val builtConfig = TunnelConfigFactory.buildConfig(
                    remoteWgConfig = config,
                    vpnServer = server,
                    splitTunnelConfig = splitConfig,
                    dnsServers = dnsLeakIps
                )
                tunnelManager.createTunnel(server.name, builtConfig)
            }
        } catch (e: BadConfigException) {
            vpnActionSubject.onNext(VpnAction.Disconnect)
            refreshSignal.onNext(context.getString(R.string.vpn_err_no_server_config))
            e.printStackTrace()
        }
    }

    /**
     * Stores the OpenVPN endpoint as PROTOCOL:port; a UDP profile on port 1194 gives "UDP:1194",
     * which buildOpenVpnProfile later splits on ':' and tests for "udp" after lowercasing.
     */
    fun saveConnectionEndpoint() {
        val profile = buildOpenVpnProfile() ?: return
        val remotePort = profile.mServerPort
        val protocol = if (profile.mUseUdp) "UDP" else "TCP"
        val endpoint = String.format("%1\$s:%2\$s", protocol, remotePort)
        spAccessor.curports = endpoint
    }

    /**
     * First use goes through enableDns, which picks the lowest-latency DNS entry before starting;
     * later toggles start the service with the stored choice.
     */
    fun toggleDns() {
        if (spAccessor.isNeverEnabled) {
            enableDns()
        } else {
            startDnsService()
        }
    }

    /**
     * Asks a running service to report its status, so the answer arrives later and not as a return
     * value. When the service is not running, STOPPED is set synchronously with setValue, which
     * LiveData allows only on the main thread.
     */
    fun requestDnsStatus() {
        if (DeviceUtils.isServiceRunning(SmartDnsService::class.java, context)) {
            val statusIntent = Intent(context, SmartDnsService::class.java)
                .setAction(SmartDnsService.ACTION_STATUS)
            context.startService(statusIntent)
        } else {
            dnsServiceStatus.setValue(SmartDnsService.ServiceStatus.STOPPED)
        }
    }

    /**
     * With no known status a CONNECT is emitted and the when below falls into its empty else, so
     * only one action goes out. Running-like statuses lead to DISCONNECT plus a stop Intent,
     * stopped or failed ones to CONNECT, which only emits an event and does not start the service;
     * IP_VALIDATION_FAILED_ASK_SUPPORT matches neither list and does nothing.
     */
    fun toggleDnsService() {
        if (dnsServiceStatus.value == null) {
            markDnsEnabling()
            dnsActionSubject.onNext(DnsAction.CONNECT)
        }

        when (dnsServiceStatus.value) {
            SmartDnsService.ServiceStatus.RUNNING,
            SmartDnsService.ServiceStatus.STARTING,
            SmartDnsService.ServiceStatus.STARTED -> {
                dnsActionSubject.onNext(DnsAction.DISCONNECT)
                stopDnsService()
            }
            SmartDnsService.ServiceStatus.STOPPED,
            SmartDnsService.ServiceStatus.FAILED,
            SmartDnsService.ServiceStatus.STOPPING,
            SmartDnsService.ServiceStatus.IP_VALIDATION_FAILED -> {
                markDnsEnabling()
                dnsActionSubject.onNext(DnsAction.CONNECT)
            }
            else -> {
            }
        }
    }

    /**
     * Every command to the service, including stop and status, goes through startService with an
     * action.
     */
    private fun startDnsService() {
        val runService = Intent(context, SmartDnsService::class.java)
            .setAction(SmartDnsService.ACTION_CONNECT)
        context.startService(runService)
    }

    /**
     * Sends ACTION_STOP as a start command, so the service receives the request itself;
     * onServiceStatusChanged instead calls stopService directly on stopped or failed statuses.
     */
    private fun stopDnsService() {
        val stopService = Intent(context, SmartDnsService::class.java)
        stopService.action = SmartDnsService.ACTION_STOP
        context.startService(stopService)
    }

    /**
     * Disposes the two single-slot subscriptions and the composite before the base class cleanup.
     */
    override fun onCleared() {
        DisposableUtils.disposeAll(dnsEnableSubscription)
        DisposableUtils.disposeAll(timerSubscription)
        disposables.clear()
        super.onCleared()
    }

    fun showVpnExplain() = dnsPrepareSubject.onNext(DnsPrepareAction.SHOW_VPN_EXPLAIN)

    fun requestVpnPermission() = dnsPrepareSubject.onNext(DnsPrepareAction.REQUEST_VPN_PERMISSION)

    fun promptDnsIfNeeded() {
        if (isDnsPromptDue()) {
            dnsPromptSubject.onNext(RxEmpty.INSTANCE)
        }
    }

    /**
     * Runs in viewModelScope because the split-tunnel lookup suspends. CONNECTING is posted before
     * Connect is emitted, and with no OpenVPN server the DNS address list is empty;
     * reconnectPending is cleared only after emission.
     */
    fun requestVpnConnect() = viewModelScope.safeLaunch {
        markDnsEnabling()
        vpnState.postValue(ConnectionState.CONNECTING)
        vpnActionSubject.onNext(
            VpnAction.Connect(
                splitTunnelConfig = getSplitTunnelConfig(),
                dnsLeakAddresses = resolveDnsLeakAddresses(getOpenVpnServer())
            )
        )
        reconnectPending = false
    }

    /**
     * Does nothing when already DISCONNECTED. disconnectRequested tells updateVpnConnectionState
     * that the next NOPROCESS was asked for, so no automatic reconnect follows it.
     */
    fun requestVpnDisconnect() {
        if (vpnState.value == ConnectionState.DISCONNECTED) { } else {
            reconnectPending = true
            disconnectRequested = true
            vpnActionSubject.onNext(VpnAction.Disconnect)
        }
    }

    fun emitVpnToggle() = toggleSubject.onNext(RxEmpty.INSTANCE)

    /**
     * The disconnect branch matches requestVpnDisconnect but leaves reconnectPending alone;
     * requestVpnConnect launches its own coroutine, so the connect work runs in a second job.
     */
    fun requestVpnStateToggle() = viewModelScope.safeLaunch {
        if (vpnState.value == ConnectionState.DISCONNECTED) { requestVpnConnect() } else {
            disconnectRequested = true
            vpnActionSubject.onNext(VpnAction.Disconnect)
        }
    }


    /**
     * Builds the tunnel, then sets it UP; a missing tunnel means startWireGuardTunnel already
     * reported the error. Both catch blocks roll back the same way, emitting Disconnect, forcing
     * the tunnel down and showing a generic network error, and only the general one logs the
     * trace.
     */
    fun bringTunnelUp() {
        startWireGuardTunnel()
        if (!tunnelManager.hasTunnel()) return

        try {
            tunnelManager.setTunnelState(Tunnel.State.UP)
        } catch (e: java.lang.IllegalArgumentException) {
            vpnActionSubject.onNext(VpnAction.Disconnect)
            tunnelManager.bringDown()
            refreshSignal.onNext(context.getString(R.string.err_generic_network))
        } catch (e: Exception) {
            vpnActionSubject.onNext(VpnAction.Disconnect)
            tunnelManager.bringDown()
            refreshSignal.onNext(context.getString(R.string.err_generic_network))
            e.printStackTrace()
        }
    }

    /**
     * DISCONNECTED is posted only when deletion succeeds; on failure the tunnel is forced down and
     * an error shown, and the WireGuard-active flag is cleared in both cases.
     */
    fun bringTunnelDown() {
        try {
            tunnelManager.disconnectAndDelete()
            vpnState.postValue(ConnectionState.DISCONNECTED)
        } catch (e: Exception) {
            tunnelManager.bringDown()
            refreshSignal.onNext(context.getString(R.string.err_generic_network))
            e.printStackTrace()
        }
        spAccessor.isVpnWgActive = false
    }

    fun clearDnsEnabling() {
        dnsEnabling = false
    }

    fun markDnsEnabling() {
        dnsEnabling = true
    }

    /**
     * True only between a connect request and a stop, failure or cancel report, and only while
     * hide-on-connect is set.
     */
    fun isDnsActive() = dnsEnabling && spAccessor.isHideOnConnect

    fun isReconnectPending() = reconnectPending

    /**
     * For stopped or failed statuses the enabling flag is cleared and a still-running service is
     * stopped. FAILED and IP_VALIDATION_FAILED with a non-empty message show it as plain text,
     * ASK_SUPPORT wraps it in DnsErrorMessage, and each returns before dnsServiceStatus is
     * updated, so observers keep the previous status. Other statuses, and these three with empty
     * messages, are posted.
     */
    fun onServiceStatusChanged(serviceStatus: SmartDnsService.ServiceStatus) {
        when (serviceStatus) {
            SmartDnsService.ServiceStatus.STOPPED,
            SmartDnsService.ServiceStatus.FAILED,
            SmartDnsService.ServiceStatus.STOPPING,
                SmartDnsService.ServiceStatus.IP_VALIDATION_FAILED_ASK_SUPPORT,
            SmartDnsService.ServiceStatus.IP_VALIDATION_FAILED -> {
                clearDnsEnabling()
                if (DeviceUtils.isServiceRunning(SmartDnsService::class.java, context)) {
                    // stopService ends the service directly, unlike stopDnsService, which sends
                    // ACTION_STOP.
                    context.stopService(Intent(context, SmartDnsService::class.java))
                }


                if (serviceStatus == SmartDnsService.ServiceStatus.FAILED
                    && SmartDnsService.ServiceStatus.FAILED.message.isNotEmpty()
                ) {
                    refreshSignal.onNext(SmartDnsService.ServiceStatus.FAILED.message)
                    return
                }

                if (serviceStatus == SmartDnsService.ServiceStatus.IP_VALIDATION_FAILED
                    && SmartDnsService.ServiceStatus.IP_VALIDATION_FAILED.message.isNotEmpty()
                ) {
                    refreshSignal.onNext(SmartDnsService.ServiceStatus.IP_VALIDATION_FAILED.message)
                    return
                }

                if (serviceStatus == SmartDnsService.ServiceStatus.IP_VALIDATION_FAILED_ASK_SUPPORT
                    && SmartDnsService.ServiceStatus.IP_VALIDATION_FAILED_ASK_SUPPORT.message.isNotEmpty()
                ) {
                    refreshSignal.onNext(
                        DnsErrorMessage(
                            SmartDnsService.ServiceStatus.IP_VALIDATION_FAILED_ASK_SUPPORT.message
                        )
                    )
                    return
                }
            }

            else -> {

            }
        }

        // postValue applies the status on the main thread later, so this method may be called from
        // any thread.
        dnsServiceStatus.postValue(serviceStatus)
    }

    /**
     * Maps OpenVPN state names to ConnectionState through applyConnectionState; names not listed
     * leave the state untouched, and AUTH_FAILED only shows a message.
     */
    fun updateVpnConnectionState(state: String?) = viewModelScope.safeLaunch {
        if (state == null) return@safeLaunch
        when (state) {
            "CONNECTED" -> {
                applyConnectionState(ConnectionState.CONNECTED)
                spAccessor.isConnected = true
                spAccessor.setRateBeggarVpnDnsEnabled()
            }

            "VPN_GENERATE_CONFIG",
            "NONETWORK",
            "GET_CONFIG",
            "CONNECTING",
            "ASSIGN_IP",
            "AUTH",
            "WAIT",
            "TCP_CONNECT",
            "ADD_ROUTES",
            "USER_VPN_PERMISSION",
            "RESOLVE" -> {
                applyConnectionState(ConnectionState.CONNECTING)
            }

            "USER_VPN_PERMISSION_CANCELLED",
            "NOPROCESS" -> {
                // Only a drop from a recorded connection can lead to a reconnect: an asked-for
                // disconnect consumes disconnectRequested, otherwise isVpnReconnect triggers a
                // fresh Connect with recomputed split and DNS inputs.
                clearDnsEnabling()
                applyConnectionState(ConnectionState.DISCONNECTED)
                if (spAccessor.isConnected) {
                    spAccessor.isConnected = false
                    if (disconnectRequested) {
                        disconnectRequested = false
                    } else if (spAccessor.isVpnReconnect) {
                        spAccessor.setConnect(true)
                        markDnsEnabling()
                        vpnActionSubject.onNext(
                            VpnAction.Connect(
                                splitTunnelConfig = getSplitTunnelConfig(),
                                dnsLeakAddresses = resolveDnsLeakAddresses(getOpenVpnServer())
                            )
                        )
                    }
                }
            }

            "AUTH_FAILED" -> {
                val authFailed = DnsErrorMessage(
                    context.getString(R.string.vpn_auth_failed_message)
                )
                // Wrapped in DnsErrorMessage, the same wrapper onServiceStatusChanged uses for the
                // ask-support status.
                refreshSignal.onNext(authFailed)
            }
        }
    }

    /**
     * Matches the saved server name ignoring case, so "Paris" matches "PARIS", and copies the
     * saved endpoint into the match's currentSockets. With no match the first server becomes the
     * saved selection; null is returned when vpnConfig or its OpenVPN list is null.
     */
    fun getOpenVpnServer(): VpnServer? {
        if (sessionRepository.vpnConfig == null) {
            return null
        }

        sessionRepository.vpnConfig?.openvpnServerList?.let {
            val currentName = spAccessor.selectedServerName
            for (server in it) {
                if (server.name.equals(currentName, true)) {
                    val curPorts = spAccessor.curports
                    if (!curPorts.isNullOrEmpty()) {
                        server.currentSockets = curPorts
                    }
                    return server
                }
            }

            val defaultServer = it[0]
            spAccessor.selectedServerName = defaultServer.name
            return defaultServer
        }

        return null
    }


    /**
     * Only a stored value equal to OPENVPN's enum name selects OpenVPN; any other value, including
     * null, yields WireGuard.
     */
    fun getVpnType(): VpnConnection.Type {
        val vpnType = spAccessor.vpnConnectionType
        return if (vpnType == VpnConnection.Type.OPENVPN.name) {
            VpnConnection.Type.OPENVPN
        } else {
            VpnConnection.Type.WIREGUARD
        }
    }

    /**
     * Port and protocol come from three sources in rising priority: the first entry of the
     * server's comma-separated sockets, then currentSockets when it is one of those entries, then
     * the saved curports when non-empty. Each entry is PROTOCOL:port, so "udp:1194" gives port
     * 1194 with UDP on. A parse or IO error yields null.
     */
    fun buildOpenVpnProfile(): VpnProfile? {
        val server = getOpenVpnServer() ?: return null

        var vpnProfile: VpnProfile? = null

        try {
            val cp = ConfigParser()
            val profile = cp.convertProfile()
            profile.mServerName = server.address
            val sockets = server.sockets
            val currentEndpoint = server.currentSockets
            val socketsArray = sockets.split(",")

            if (socketsArray.isNotEmpty()) {
                val serverInfo = if (currentEndpoint != null
                    && socketsArray.contains(currentEndpoint)
                ) {
                    currentEndpoint.split(":")
                } else {
                    // The fallback is written back so the server's currentSockets names the
                    // endpoint actually used.
                    server.currentSockets = socketsArray[0]
                    socketsArray[0].split(":")
                }
                profile.mServerPort = serverInfo[1]
                profile.mUseUdp = serverInfo[0].lowercase().contains("udp")
            }

            spAccessor.curports?.let {
                if (!it.isNullOrEmpty()) {
                    val serverInfo = it.split(":")
                    server.currentSockets = it
                    profile.mServerPort = serverInfo[1]
                    profile.mUseUdp = serverInfo[0].lowercase().contains("udp")
                }
            }
            vpnProfile = profile
        } catch (e: ConfigParser.ConfigParseError) {
            e.printStackTrace()
            vpnProfile = null
        } catch (e: IOException) {
            e.printStackTrace()
            vpnProfile = null
        }

        return vpnProfile
    }

    /**
     * Counts one more prompt, capped at 15, and stamps the time; isDnsPromptDue doubles the wait
     * per count, so after 3 prompts the next one is due 5 × 2^3 = 40 days after the last.
     */
    fun incrementDnsRetry() {
        spAccessor.rateBeggarRequestCount = (spAccessor.rateBeggarRequestCount + 1)
            .coerceAtMost(maximumRetryPower)
        spAccessor.rateBeggarLastRequestTimestamp = System.currentTimeMillis()
    }

    fun isAutoConnectEnabled() = spAccessor.isDnsAutoEnableSignin

    fun isVpnPersistent() = spAccessor.isVpnConnectOnSignin

    fun isWireGuardConnected() = spAccessor.isVpnWgActive

    /**
     * Returns an empty list when leak protection is off or no server is given. OWN uses up to the
     * first two entries of the server's comma-separated dnsLeakIps, other choices use the fixed
     * pair of the chosen entry; getByName runs on the calling thread and throws
     * UnknownHostException for an entry it cannot resolve.
     */
    private fun resolveDnsLeakAddresses(server: VpnServer?): List<InetAddress> {
        val addresses = ArrayList<InetAddress>()

        if (spAccessor.isDnsLeakProtection && server != null) {
            val dnsServer = spAccessor.dnsLeakProtectionServer

            if (dnsServer == DnsLeakProtectionServer.OWN) {
                val dnsLeakIps = server.dnsLeakIps
                val ips = dnsLeakIps.split(",")

                if (ips.getOrNull(0) != null) {
                    addresses.add(InetAddress.getByName(ips[0]))
                }

                if (ips.getOrNull(1) != null) {
                    addresses.add(InetAddress.getByName(ips[1]))
                }
            } else {
                addresses.add(InetAddress.getByName(dnsServer.ip1))
                addresses.add(InetAddress.getByName(dnsServer.ip2))
            }
        }

        return addresses
    }

    /**
     * The position comes from indexOf in enableDns and is not range-checked here.
     */
    private fun getDnsAt(position: Int): Dns {
        return sessionRepository.dnsConfig!!.dnsList[position]
    }

    /**
     * Measures every DNS entry, then keeps the one with the lowest serverLatency; latencies 40,
     * 25, 25 pick the first 25, since ties keep the earlier entry. Its country is saved only when
     * reachable, and the service starts either way. Any error, including an empty list where
     * reduce yields nothing and toSingle fails, shows a sign-in message and clears the session
     * after 2 seconds.
     */
    private fun enableDns() {
        DisposableUtils.disposeAll(dnsEnableSubscription)
        dnsEnableSubscription = Completable.fromObservable(
            ServerLatencyChecker.measureDnsList(sessionRepository.dnsConfig!!.dnsList)
        )
            .doOnSubscribe {
                dnsLoadingSubject.onNext(true)
            }
            .observeOn(AndroidSchedulers.mainThread())
            .doFinally { dnsLoadingSubject.onNext(false) }
            .andThen(
                Observable.fromIterable(sessionRepository.dnsConfig!!.dnsList)
                    .reduce { acc: Dns, dns: Dns ->
                        if (acc.serverLatency > dns.serverLatency) dns else acc
                    }
                    .toSingle()
            )
            .subscribe(
                { success: Dns ->
                    if (success.serverLatency != ServerLatencyChecker.UNREACHABLE) {
                        val index = sessionRepository.dnsConfig!!.dnsList.indexOf(success)
                        saveDnsCountry(index)
                    }
                    startDnsService()
                },
                { t: Throwable ->
                    refreshSignal.onNext(context.getString(R.string.error_unknown_sign_in))
                    DeviceUtils.reportException(
                        Exception("Trying to enable DNS without a valid DNS config")
                    )
                    disposables.add(
                        Completable.timer(2, TimeUnit.SECONDS)
                            .andThen(clearSessionData())
                            .subscribe()
                    )
                }
            )
    }

    /**
     * Same name lookup as getOpenVpnServer over the WireGuard list, without copying the saved
     * endpoint, and it returns null when the list is empty.
     */
    private fun findWireGuardServer(): VpnServer? {
        if (sessionRepository.vpnConfig == null) {
            return null
        }

        val config = sessionRepository.vpnConfig
        val servers = config!!.wireGuardServerList
        val currentName = spAccessor.selectedServerName
        for (server in servers) {
            if (server.name.equals(currentName, true)) {
                return server
            }
        }

        if (servers.isNotEmpty()) {
            val defaultServer = servers[0]
            spAccessor.selectedServerName = defaultServer.name
            return defaultServer
        }

        return null
    }

    /**
     * Suspends on the app repository; DisallowSelected and AllowSelected both carry the package
     * names of the stored apps and differ only in the config type.
     */
    private suspend fun getSplitTunnelConfig(): SplitTunnelConfig = when (spAccessor.splitTunnelingContext) {
        SplitTunnelingContext.ALL_THROUGH_TUNNEL -> {
            SplitTunnelConfig.TunnelAll
        }

        SplitTunnelingContext.NOT_SELECTED_THROUGH_TUNNEL -> {
            val apps = InstalledAppsProvider.getInstalledApps(context).toMutableList()
            val selectedApps = splitTunnelAppRepository.getApps()
            for (app in selectedApps) {
                apps.remove(app)
            }
            SplitTunnelConfig.DisallowSelected(
                InstalledAppsProvider.toPackageNames(splitTunnelAppRepository.getApps())
            )
        }

        SplitTunnelingContext.SELECTED_THROUGH_TUNNEL -> {
            SplitTunnelConfig.AllowSelected(
                InstalledAppsProvider.toPackageNames(splitTunnelAppRepository.getApps())
            )
        }
    }

    /**
     * The tunnel manager's state can override the requested one: DISCONNECTED is posted only when
     * the tunnel is DOWN, and an UP tunnel posts CONNECTED whatever was asked, so CONNECTING with
     * an UP tunnel shows CONNECTED. DISCONNECTED with a tunnel neither DOWN nor UP posts nothing.
     */
    private fun applyConnectionState(state: ConnectionState) {
        if (state == ConnectionState.DISCONNECTED
            && tunnelManager.tunnelState == Tunnel.State.DOWN
        ) {
            vpnState.postValue(ConnectionState.DISCONNECTED)
            spAccessor.isVpnWgActive = false
        } else if (state == ConnectionState.CONNECTED
            || tunnelManager.tunnelState == Tunnel.State.UP
        ) {
            vpnState.postValue(ConnectionState.CONNECTED)
            if (spAccessor.vpnConnectionType == VpnConnection.Type.WIREGUARD.name) {
                spAccessor.isVpnWgActive = true
            }
        } else if (state == ConnectionState.CONNECTING) {
            vpnState.postValue(ConnectionState.CONNECTING)
        }
    }

    /**
     * Runs requestVpnStateToggle 800 ms later on the timer's default computation scheduler; that
     * method then launches its own coroutine in viewModelScope.
     */
    fun scheduleDnsRefresh() {
        DisposableUtils.disposeAll(timerSubscription)
        timerSubscription = Observable.timer(800, TimeUnit.MILLISECONDS)
            .subscribe { requestVpnStateToggle() }
    }

    /**
     * All three must hold: the backoff since the last prompt has passed, the install is more than
     * five days old, and the prompt is enabled. With count 2 and a last prompt 25 days ago the
     * wait is 5 × 2^2 = 20 days, so 25 − 20 > 0 passes.
     */
    private fun isDnsPromptDue(): Boolean {
        val dnsRetryTime =
            System.currentTimeMillis() - spAccessor.rateBeggarLastRequestTimestamp -
                    (dnsRetryInterval * 2.0.pow(spAccessor.rateBeggarRequestCount.toDouble()))
        val thirdPartySigninTime =
            System.currentTimeMillis() - dnsRetryInterval -
                    DeviceUtils.getInstallTime(context)

        return dnsRetryTime > 0.0
                && thirdPartySigninTime > 0
                && spAccessor.isRateBeggarVpnDnsEnabled
    }

    /**
     * Stores the country of the DNS entry at that index as the selected server code.
     */
    private fun saveDnsCountry(position: Int) {
        spAccessor.selectedServerCode = getDnsAt(position).country
    }
}
