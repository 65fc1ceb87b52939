/*
 * Builds the VPN server list shown to the user from the VPN config stored in DnsConfigRepository.
 * AppSettings supplies the selected server and the comma-separated favourites. The constructor
 * loads the country order from the config and then publishes the default list. Every load method
 * replaces one shared subscription, so only the latest load publishes. Default, favourite and P2P
 * lists are arranged by the config's country order and get favourite flags and country names.
 * measureLatency instead sorts by measured latency and reports progress on the loading stream.
 * Results go out through the servers and sortMode LiveData.
 */
package app.viewmodel;

import androidx.lifecycle.MutableLiveData;
import io.reactivex.android.schedulers.AndroidSchedulers;

import android.util.Log;

import androidx.lifecycle.LiveData;

import com.dalrivex.data.model.remote.CountryFlag;
import com.dalrivex.data.model.remote.VpnConfigResponse;
import com.dalrivex.data.model.remote.VpnServer;
import com.dalrivex.data.model.vpn.Country;
import com.dalrivex.ui.activity.VpnServerListActivity;

import io.reactivex.Observable;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import app.util.ServerLatencyChecker;
import app.vpn.config.AppSettings;
import app.vpn.config.DnsConfigRepository;

import io.reactivex.disposables.Disposable;

public class ServerListViewModel extends BaseViewModel {
    /**
     * The log tag is the activity's simple class name, so these logs appear under that activity.
     */
    private final static String TAG = VpnServerListActivity.class.getSimpleName();
    private final MutableLiveData<List<VpnServer>> servers = new MutableLiveData<>();
    private final MutableLiveData<SortMode> sortMode = new MutableLiveData<>();
    private final AppSettings settings;
    private final DnsConfigRepository connectionRepository;
    /**
     * Holds the latest load, so each new load or cancelLoading can dispose the one before.
     */
    private Disposable loadDisposable;
    /**
     * Filled only by loadCountryOrder at construction; it sets the order used by
     * sortByCountryOrder and the names used by markFavourites, and it stays empty when no VPN
     * config is stored.
     */
    private List<Country> countries;

    ServerListViewModel(AppSettings settings,
                               DnsConfigRepository connectionRepository) {
        this.settings = settings;
        this.connectionRepository = connectionRepository;

        // Must run first, because loadDefaultServers arranges servers by countries.
        loadCountryOrder();
        loadDefaultServers();
    }

    /**
     * Only the OpenVPN server list is used; with no stored VPN config the result is an empty list.
     */
    private List<VpnServer> loadServers(){
        List<VpnServer> servers = new ArrayList<>();
        VpnConfigResponse response = connectionRepository.getVpnConfig();
        if(response!= null)
            servers = response.getOpenvpnServerList();

        return servers;
    }

    private List<VpnServer> filterByCountry(List<VpnServer> servers, String countryCode){
        List<VpnServer> filtered = new ArrayList<>();
        for(VpnServer server : servers)
            if(server.getCountryCode().equals(countryCode))
                filtered.add(server);

        return filtered;
    }

    private void loadCountryOrder(){
        countries = new ArrayList<>();
        VpnConfigResponse config = connectionRepository.getVpnConfig();
        if(config ==  null) return;
        // With sort order "US,DE,XX" and flags only for US and DE, countries becomes [US, DE];
        // codes without a flag are dropped, and a repeated code is added twice.
        String orderString = config.getPackage().getCountrySortOrder();
        List<String> orderedCodes = new ArrayList<>(Arrays.asList(orderString.split(",")));
        for(String code : orderedCodes) {
            Country country = findCountry(code);
            if(country != null)
                countries.add(country);
        }
    }

    private VpnServer prepareServer(VpnServer server) throws Exception {
        // Every server gets the same latency value before the ORDER sort, so no measured value
        // affects the default list.
        server.setServerLatency(99999L);
        server.setSelected(server.getName().equals(settings.getSelectedServerName()));

        return server;
    }

    private List applyFavourites(List<VpnServer> servers) throws Exception {
        // Favourites are marked first, then servers are regrouped by country order; servers whose
        // country is not in countries are left out of the result.
        return sortByCountryOrder(markFavourites(servers));
    }

    private void publishDefaultServers(List<VpnServer> servers) throws Exception {
        sortMode.setValue(SortMode.DEFAULT);
        this.servers.setValue(servers);
    }

    private void onLoadingStarted(Disposable disposable) throws Exception {
        loading.onNext(true);
    }

    private static void logLatency(VpnServer server) throws Exception {
        Log.d(TAG, "VpnServer " + server.getAddress() +
                " latency: " + server.getServerLatency());
    }

    private void onLoadingFinished() throws Exception {
        loading.onNext(false);
    }

    private void publishLatencyServers(List<VpnServer> servers) throws Exception {
        // Loading is also set to false by doFinally, so it is emitted twice on success.
        loading.onNext(false);
        sortMode.setValue(SortMode.LATENCY);
        // The latency order is kept; only favourite flags and country names are applied, with no
        // regrouping by country.
        this.servers.setValue(markFavourites(servers));
    }

    private static  boolean isFavouriteServer(ArrayList<String> favourites, VpnServer server) throws Exception {
        return favourites.contains(server.getName());
    }

    private VpnServer prepareFilteredServer(VpnServer server) throws Exception {
        server.setServerLatency(99999L);
        server.setSelected(server.getName().equals(settings.getSelectedServerName()));

        return server;
    }

    private void publishFavouriteServers(List<VpnServer> servers) throws Exception {
        sortMode.setValue(SortMode.DEFAULT);
        this.servers.setValue(sortByCountryOrder(markFavourites(servers)));
    }

    private VpnServer prepareP2PServer(VpnServer server) throws Exception {
        server.setServerLatency(99999L);
        server.setSelected(server.getName().equals(settings.getSelectedServerName()));

        return server;
    }

    private void publishP2PServers(List<VpnServer> servers) throws Exception {
        sortMode.setValue(SortMode.DEFAULT);
        this.servers.setValue(sortByCountryOrder(markFavourites(servers)));
    }

    private List<VpnServer> sortByCountryOrder(List<VpnServer> servers){
        // With countries [US, DE] and servers DE1, US1, DE2, the result is US1, DE1, DE2, keeping
        // input order within each country; a country listed twice repeats its servers.
        List<VpnServer> ordered = new ArrayList<>();
        for(Country c : countries){
            List<VpnServer> countryServers = filterByCountry(servers, c.getCode());
            if(!countryServers.isEmpty()) ordered.addAll(countryServers);
        }

        return ordered;
    }

    private List<VpnServer> markFavourites(List<VpnServer> servers){
        // An empty favourites setting splits into one empty string, which can only match a server
        // with an empty name.
        String[] favourites = settings.getFavServers().split(",");
        ArrayList<String> services = new ArrayList<>();
        Collections.addAll(services, favourites);
        for(VpnServer server : servers) {
            server.setFavourite(services.contains(server.getName()));
            Country country = findCountryByCode(countries, server.getCountryCode());
            if(country != null) server.setCountryName(country.getName());
        }

        return servers;
    }

    private Country findCountry(String countryCode){
        VpnConfigResponse config = connectionRepository.getVpnConfig();
        // Called only from loadCountryOrder after its null check on the config; a code without a
        // matching flag gives null.
        for(CountryFlag countryFlag : config.getPackage().getCountryFlags())
            if(countryFlag.getCode().equals(countryCode))
                return new Country(countryFlag.getCode(), countryFlag.getName());

        return null;
    }

    private static boolean matchesCountryCode(String code, Country country ){
        return country.getCode().equals(code);
    }

    private Country findCountryByCode(List<Country> countries, String countryCode)
    {
        return countries.stream().filter(country -> matchesCountryCode(countryCode,country)).findFirst().orElse(null);
    }

    public boolean hasMixedP2P(){
        List<VpnServer> servers = loadServers();
        int countP2P = 0;
        for(VpnServer server : servers)
            if(server.isP2PConnection()) countP2P++;

        // True only when some but not all servers are P2P; an empty list gives false.
        return countP2P != 0 && countP2P < servers.size();
    }

    public void loadDefaultServers(){
        DisposableUtils.disposeAll(loadDisposable);
        // No scheduler is used, so the whole chain runs synchronously on the calling thread, and
        // setValue in publishDefaultServers runs there too.
        loadDisposable = Observable.fromIterable(loadServers())
                .map(this::prepareServer)
                .sorted(VpnServer.ServerComparator.ORDER)
                .toList()
                .map(this::applyFavourites)
                .subscribe(this::publishDefaultServers, Throwable::printStackTrace);
    }

    public void measureLatency(){
        DisposableUtils.disposeAll(loadDisposable);
        // Results are sorted by ORDER first and then by LATENCY, and the final list sort is
        // stable, so servers with equal latency keep ORDER order. observeOn moves delivery to the
        // main thread before setValue.
        loadDisposable = ServerLatencyChecker.measureServers(loadServers())
                .doOnSubscribe(this::onLoadingStarted)
                .doOnNext(ServerListViewModel::logLatency)
                .sorted(VpnServer.ServerComparator.ORDER)
                .toSortedList(VpnServer.ServerComparator.LATENCY)
                .observeOn(AndroidSchedulers.mainThread())
                .doFinally(this::onLoadingFinished)
                .subscribe(this::publishLatencyServers);
    }

    public void loadFavourites(){
        DisposableUtils.disposeAll(loadDisposable);
        // Parsed the same way as in markFavourites.
        String[] favourites = settings.getFavServers().split(",");
        ArrayList<String> services = new ArrayList<>();
        Collections.addAll(services, favourites);
        // Filtering comes before preparation, so only favourites are changed;
        // publishFavouriteServers then regroups them by country order.
        loadDisposable = Observable.fromIterable(loadServers())
                .filter(server -> isFavouriteServer(services, server))
                .map(this::prepareFilteredServer)
                .sorted(VpnServer.ServerComparator.ORDER)
                .toList()
                .subscribe(this::publishFavouriteServers, Throwable::printStackTrace);
    }

    public void loadP2PServers(){
        DisposableUtils.disposeAll(loadDisposable);
        // Only P2P servers pass the filter; they are then prepared and published in country order
        // like the default list.
        loadDisposable = Observable.fromIterable(loadServers())
                .filter(VpnServer::isP2PConnection)
                .map(this::prepareP2PServer)
                .sorted(VpnServer.ServerComparator.ORDER)
                .toList()
                .subscribe(this::publishP2PServers, Throwable::printStackTrace);

    }

    public void cancelLoading(){
        DisposableUtils.disposeAll(loadDisposable);
    }

    public void toggleFavourite(VpnServer server){
        String[] favourites = settings.getFavServers().split(",");
        ArrayList<String> services = new ArrayList<>();
        Collections.addAll(services, favourites);
        // The server's current favourite flag decides the outcome: when set, its name is added if
        // missing; when cleared, one occurrence is removed.
        if(server.isFavourite()){
            if(!services.contains(server.getName()))
                services.add(server.getName());
        }
        else if(services.contains(server.getName())) {
            services.remove(server.getName());
        }

        // Joins names with commas, so ["A", "B"] gives "A,B". An empty starting setting leaves an
        // empty first entry, so adding "A" saves ",A".
        StringBuilder builder = new StringBuilder();
        for(int i = 0; i < services.size(); i++){
            builder.append(services.get(i));
            if(i < services.size() - 1)
                builder.append(",");
        }

        settings.setFavServers(builder.toString());
    }

    public boolean selectCountry(String name) {
        // The comparison ignores case; the same name returns false without writing, so the caller
        // can tell whether the selection changed.
        if (name.equalsIgnoreCase(settings.getSelectedServerName())) return false;
        settings.setSelectedServerName(name);
        return true;
    }

    public LiveData<List<VpnServer>> getServers(){ return servers; }

    public LiveData<SortMode> getState() { return sortMode; }

    @Override
    protected void onCleared() {
        // Disposes the latest load so its callbacks do not publish after the ViewModel is cleared.
        DisposableUtils.disposeAll(loadDisposable);
        super.onCleared();
    }

    public enum SortMode {
        DEFAULT,
        LATENCY
    }
}
