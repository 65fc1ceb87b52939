/*
 * Backs the DNS and VPN settings screen by reading and writing AppSettings, reading the stored DNS
 * config through DnsConfigRepository and formatting lists with DnsConfigHelper. A service
 * subscription started in the constructor keeps serviceDetailsLive current. requestDnsRegionUpdate
 * takes the first stored service's smart DNS key, sends it to a region-switch call, saves the
 * returned zone and posts the chosen index. The protocol and port choice lives in one
 * "protocol:port" settings string, and the available choices are parsed into portsByProtocol by
 * parseServerMap. All subscriptions go into one CompositeDisposable, which is cleared in
 * onCleared.
 */
package app.viewmodel;

import androidx.lifecycle.MutableLiveData;
import io.reactivex.android.schedulers.AndroidSchedulers;

import android.content.Context;
import android.text.TextUtils;

import cactusvpn.app.R;

import com.dalrivex.data.model.dns.Dns;
import com.dalrivex.data.model.dns.IpUpdateInterval;
import com.dalrivex.data.model.dns.NetflixResponse;
import com.dalrivex.data.model.dns.Zone;
import com.dalrivex.data.model.local.DnsLeakProtectionServer;
import com.dalrivex.data.model.local.ServiceDetails;
import com.dalrivex.data.model.remote.DnsConfigResponse;
import com.dalrivex.data.model.remote.VpnConnection;
import com.dalrivex.exception.InconsistentDataException;

import io.reactivex.SingleSource;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import app.vpn.config.AppSettings;
import app.vpn.config.DnsConfigHelper;
import app.vpn.config.DnsConfigRepository;
import app.vpn.config.ServiceRepository;

import network.SmartDnsRestInterface;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

public class DnsSettingsViewModel extends BaseViewModel {
    // Stored interval index -> label resource and interval in milliseconds
    public final static Map<Integer, IpUpdateInterval> IP_UPDATE_INTERVALS = new LinkedHashMap<>();
    static {
        IP_UPDATE_INTERVALS.put(0, new IpUpdateInterval(R.string.ip_update_5_min, 5*60L*1000L));
        IP_UPDATE_INTERVALS.put(1, new IpUpdateInterval(R.string.ip_update_15_min, 15*60L*1000L));
        IP_UPDATE_INTERVALS.put(2, new IpUpdateInterval(R.string.ip_update_30_min, 30*60L*1000L));
        IP_UPDATE_INTERVALS.put(3, new IpUpdateInterval(R.string.ip_update_1_hour, 60*60L*1000L));
        // The L on the third factor makes the rest of the product long: 24*60 = 1440 as int, then
        // times 60L and 1000L gives 86,400,000 ms.
        IP_UPDATE_INTERVALS.put(4, new IpUpdateInterval(R.string.ip_update_1_day, 24*60*60L*1000L));
    }
    /**
     * Receives both the region index after a successful region switch and, via
     * refreshIntervalIndex, the default Netflix zone index.
     */
    public final MutableLiveData<Integer> selectedZone = new MutableLiveData<>();
    /**
     * Set by selectDnsServer after the server's country has been saved to settings.
     */
    public final MutableLiveData<Integer> selectedDnsServer = new MutableLiveData<>();
    public final MutableLiveData<List<ServiceDetails>> serviceDetailsLive = new MutableLiveData<>();
    /**
     * Filled only by parseServerMap. The protocol and port getters below expect it to hold the
     * selected protocol already.
     */
    private final Map<String, ArrayList<String>> portsByProtocol = new LinkedHashMap<>();
    private final ServiceRepository serviceRepository;
    private final DnsConfigHelper dnsCalculator;
    private final DnsConfigRepository connectionRepository;
    private final AppSettings settings;
    private final Context context;
    private final SmartDnsRestInterface dnsApi;
    /**
     * Holds the service subscription and every region-update subscription; onCleared clears it so
     * they stop with the ViewModel.
     */
    private final CompositeDisposable disposables = new CompositeDisposable();

    DnsSettingsViewModel(DnsConfigRepository connectionRepository,
                                ServiceRepository serviceRepository,
                                AppSettings settings,
                                DnsConfigHelper dnsCalculator,
                                Context context,
                                SmartDnsRestInterface dnsApi){
        this.serviceRepository = serviceRepository;
        this.dnsCalculator = dnsCalculator;
        this.connectionRepository = connectionRepository;
        this.settings = settings;
        this.context = context;
        this.dnsApi = dnsApi;
        // Observation starts at construction, so serviceDetailsLive fills without the screen
        // asking; each further call to loadServiceDetails adds another subscription.
        loadServiceDetails();
    }

    /**
     * An empty list throws InconsistentDataException, which reaches onRegionUpdateFailed through
     * the chain's error path; otherwise the first entry supplies the smart DNS key.
     */
    private static ServiceDetails requireFirstServiceDetails(List<ServiceDetails> details) throws Exception {
        if(details.isEmpty()) throw new InconsistentDataException("Service Details is in an inconsistent state");
        else return details.get(0);
    }

    private SingleSource<NetflixResponse> requestSmartDnsKey(String country, ServiceDetails details) throws Exception {
        return dnsApi.getRegionSwitch(details.getSmartDnsKey(), country);
    }

    private void onRegionUpdateStarted(Disposable disposable) throws Exception {
        loading.onNext(true);
    }

    private void onRegionUpdateFinished() throws Exception {
        loading.onNext(false);
    }

    /**
     * Any nonzero code shows the failure message and leaves the config unchanged; only code 0
     * changes stored state.
     */
    private void onRegionUpdated(int index, NetflixResponse response) throws Exception {
        if(response.getCode() != 0)
            refreshSignal.onNext(context.getString(R.string.dns_region_update_fail_message));
        else {
            // The whole DNS config is read, changed and written back before the index is posted,
            // so observers of selectedZone see an already persisted zone. postValue works from any
            // thread, and the chain has no observeOn.
            DnsConfigResponse config = connectionRepository.getDnsConfig();
            config.getNetflixZone().setDefaultZoneCode(response.getNetflixZone());
            connectionRepository.saveDnsConfig(config);
            selectedZone.postValue(index);
        }
    }

    /**
     * doFinally also sets loading to false, so on an error it is emitted twice.
     */
    private void onRegionUpdateFailed(Throwable throwable) throws Exception {
        loading.onNext(false);
        refreshSignal.onNext(context.getString(R.string.dns_region_update_fail_message));
    }

    public int getIpUpdateIntervalResId(){
        // The stored setting is used as a key into IP_UPDATE_INTERVALS; a value outside 0 to 4
        // makes get return null and this call throws NullPointerException.
        return IP_UPDATE_INTERVALS.get(settings.getDnsUpdateIpTime()).getUiIdentifier();
    }

    public ArrayList<String> getIpUpdateIntervalLabels(){
        // LinkedHashMap keeps insertion order, so labels run 5 min, 15 min, 30 min, 1 hour, 1 day,
        // and each list position equals its key 0 to 4.
        ArrayList<String> labels = new ArrayList<>();
        for (int key : IP_UPDATE_INTERVALS.keySet())
            labels.add(context.getString(IP_UPDATE_INTERVALS.get(key).getUiIdentifier()));
        return labels;
    }

    public void loadServiceDetails() {
        // setValue must run on the main thread, hence observeOn before subscribe.
        disposables.add(serviceRepository.observeServices()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(serviceDetailsLive::setValue));
    }

    public VpnConnection.Type getConnectionType(){
        // Any stored value other than the OPENVPN name, including unknown ones, maps to WireGuard.
        String protocol = settings.getVpnConnectionType();
        if(protocol.equals(VpnConnection.Type.OPENVPN.name()))
            return VpnConnection.Type.OPENVPN;
        else
            return VpnConnection.Type.WIREGUARD;
    }

    /**
     * 0 is OpenVPN and 1 is WireGuard, the same order used by getConnectionTypeLabels and
     * setConnectionType.
     */
    public int getConnectionTypeIndex(){
        String protocol = settings.getVpnConnectionType();
        if(protocol.equals(VpnConnection.Type.OPENVPN.name()))
            return 0;
        else
            return 1;
    }

    public ArrayList<String> getConnectionTypeLabels(){
        // Anonymous ArrayList subclass filled in an instance initializer; positions 0 and 1 match
        // getConnectionTypeIndex and setConnectionType.
        return new ArrayList<String>(){
            {
                add(context.getString(VpnConnection.Type.OPENVPN.nameResId));
                add(context.getString(VpnConnection.Type.WIREGUARD.nameResId));
            }
        };
    }

    /**
     * Curports holds "protocol:port", so "UDP:1194" gives port "1194" and protocol "UDP". A value
     * without a colon throws here.
     */
    public String getSelectedPort(){
        return settings.getCurports().split(":")[1];
    }

    /**
     * Returns -1 when the saved port is not listed for the protocol. parseServerMap must have
     * added the protocol first, or there is no list to search.
     */
    public int getPortIndex(){
        return portsByProtocol.get(getSelectedProtocol()).indexOf(getSelectedPort());
    }

    public ArrayList<String> getPortsForProtocol(){
        // Returns the list held in the map, not a copy, and null if parseServerMap has not added
        // this protocol.
        return portsByProtocol.get(getSelectedProtocol());
    }

    public String getSelectedProtocol(){
        return settings.getCurports().split(":")[0];
    }

    /**
     * Returns the number of protocols when the selected one is missing.
     */
    public int getProtocolIndex(){
        // Walks keys in insertion order; with UDP then TCP parsed and "TCP:443" saved, it returns
        // 1. The setting is re-read and split on every pass.
        int i = 0;
        for (String key : portsByProtocol.keySet()) {
            if (key.equals(getSelectedProtocol()))
                break;
            else i++;
        }
        return i;
    }

    public ArrayList<String> getProtocols(){
        // A new list in parse order, so positions line up with getProtocolIndex and
        // setProtocolIndex.
        return new ArrayList<>(portsByProtocol.keySet());
    }

    public boolean hasUsername(){
        // Only the first service marked default is checked; with none marked, or before the first
        // emission arrives, the result is false.
        if(serviceDetailsLive.getValue() == null) return false;
        for(ServiceDetails d : serviceDetailsLive.getValue())
            if(d.isDefault())
                return !TextUtils.isEmpty(d.getUsername());

        return false;
    }

    public void refreshIntervalIndex(){
        // getIpUpdateIntervalIndex returns dnsCalculator's Netflix default zone index from the
        // stored DNS config, and that index is what selectedZone receives.
        selectedZone.setValue(getIpUpdateIntervalIndex());
    }

    // Input is a comma separated list of "protocol:port" pairs
    public void parseServerMap(String serverMap) {
        // Entries are appended and the map is never cleared, so a second call duplicates ports.
        // "UDP:a,UDP:b,TCP:c" gives UDP -> [a, b] and TCP -> [c]. An entry without a colon is skipped,
        // and anything after a second colon is ignored.
        String[] servers = serverMap.split(",");
        for(String server : servers) {
            String[] serverInfo = server.split(":");
            if(serverInfo.length < 2) continue;
            String protocol = serverInfo[0];
            String port = serverInfo[1];
            if(!portsByProtocol.containsKey(protocol))
                portsByProtocol.put(protocol, new ArrayList<>());
            portsByProtocol.get(protocol).add(port);
        }
    }

    public boolean isDnsAutoConnectEnabled(){
        return settings.isDnsAutoEnableSignin();
    }

    public boolean isDnsLeakProtectionEnabled(){
        return settings.isDnsLeakProtection();
    }

    public boolean isHideOnConnectEnabled(){
        return settings.isHideOnConnect();
    }

    public boolean isVpnAutoConnectEnabled(){
        return settings.isVpnConnectOnSignin();
    }

    public boolean isVpnReconnectEnabled(){
        return settings.isVpnReconnect();
    }

    public void setDnsAutoConnectEnabled(boolean enabled){
        settings.setDnsAutoEnableSignin(enabled);
    }

    public void setLeakProtectionServer(int resId){
        // Compares each server's id with the given resource id; with no match nothing is saved,
        // and the loop does not stop at the first match.
        for (DnsLeakProtectionServer server : DnsLeakProtectionServer.values()){
            if(server.getId() == resId) {
                settings.setDnsLeakProtectionServer(server);
            }
        }
    }

    public void setDnsLeakProtectionEnabled(boolean enabled){
        settings.setDnsLeakProtection(enabled);
    }

    public void setHideOnConnectEnabled(boolean enabled){
        settings.setHideOnConnect(enabled);
    }

    public void setVpnAutoConnectEnabled(boolean enabled){
        settings.setVpnConnectOnSignin(enabled);
    }

    @Override
    protected void onCleared() {
        // clear disposes the current subscriptions but leaves the container usable.
        disposables.clear();
        super.onCleared();
    }

    public void setConnectionType(int index){
        // Index 0 is OpenVPN; any other value, negatives included, selects WireGuard.
        if(index == 0) {
            settings.setVpnConnectionType(VpnConnection.Type.OPENVPN);
        }
        else {
            settings.setVpnConnectionType(VpnConnection.Type.WIREGUARD);
        }
    }

    public void setPortIndex(int index){
        // The index is a position in getPortsForProtocol, as returned by getPortIndex; an
        // out-of-range index throws IndexOutOfBoundsException.
        setPort(getPortsForProtocol().get(index));
    }

    /**
     * Keeps the current protocol. setProtocol below keeps the current port, even if that
     * protocol lists no such port.
     */
    public void setPort(String port){
        // With "UDP:1194" saved, port "443" gives "UDP:443".
        settings.setCurports(String.format("%1$s:%2$s", getSelectedProtocol(), port));
    }

    public void setProtocolIndex(int index){
        setProtocol(getProtocols().get(index));
    }

    public void setProtocol(String protocol){
        // With "UDP:1194" saved, protocol "TCP" gives "TCP:1194".
        settings.setCurports(String.format("%1$s:%2$s", protocol, getSelectedPort()));
    }

    public void setVpnReconnectEnabled(boolean enabled){
        settings.setVpnReconnect(enabled);
    }

    public void selectDnsServer(int index){
        // The country code is what gets saved; getDnsServerIndex later turns it back into a list
        // index through dnsCalculator.
        settings.setSelectedServerCode(getDnsAt(index).getCountry());
        selectedDnsServer.setValue(index);
    }

    public void requestDnsRegionUpdate(int regionIndex)  {
        // Locale.ROOT keeps the upper-casing independent of the device locale, so a letter such as
        // i does not become a locale-specific capital.
        String country = getZoneAt(regionIndex).getCode().toUpperCase(Locale.ROOT);
        // Services are fetched, the first details are taken and the region switch is called with
        // its key. doOnSubscribe raises loading before the request, and doFinally lowers it after
        // success, error or disposal.
        disposables.add(serviceRepository.getServices()
                .map(DnsSettingsViewModel::requireFirstServiceDetails)
                .flatMap(details -> requestSmartDnsKey(country, details))
                .doOnSubscribe(this::onRegionUpdateStarted)
                .doFinally(this::onRegionUpdateFinished)
                .subscribe(response -> onRegionUpdated(regionIndex, response), this::onRegionUpdateFailed));
    }

    public void setIpUpdateInterval(int interval){
        // Stores a key of IP_UPDATE_INTERVALS, not milliseconds.
        settings.setDnsUpdateIpTime(interval);
    }

    public int getDnsServerIndex() {
        return dnsCalculator.getDnsServerIndex(connectionRepository.getDnsConfig(), settings.getSelectedServerCode());
    }

    public int getIpUpdateIntervalIndex(){
        return dnsCalculator.getNetflixDefaultZoneIndex(connectionRepository.getDnsConfig());
    }

    public int getIpUpdateInterval(){
        return settings.getDnsUpdateIpTime();
    }

    public DnsLeakProtectionServer getLeakProtectionServer(){
        return settings.getDnsLeakProtectionServer();
    }

    public ArrayList<String> getLeakProtectionServerNames(){
        ArrayList<String> names = new ArrayList<>();
        for (DnsLeakProtectionServer server : DnsLeakProtectionServer.values()){
            names.add(context.getString(server.getDisplayNameStringResId()));
        }

        return names;
    }

    public Dns getDnsAt(int index) {
        // Throws NullPointerException when no DNS config is stored, because getDnsConfig's result
        // is used directly.
        return connectionRepository.getDnsConfig().getDnsList().get(index);
    }

    public ArrayList<String> getDnsServerNames() {
        return dnsCalculator.getDnsServers(connectionRepository.getDnsConfig());
    }

    public Zone getZoneAt(int index){
        // Positions here are the same ones that requestDnsRegionUpdate receives as regionIndex.
        return connectionRepository.getDnsConfig().getNetflixZone().getZoneList().get(index);
    }

    public ArrayList<String> getZoneNames() {
        return dnsCalculator.getZoneNames(connectionRepository.getDnsConfig());
    }
}
