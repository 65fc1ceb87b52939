/*
 * Reads and writes service rows through the tunnel DAO, and fetches per-service VPN and DNS
 * configs and the user's service list from the two REST interfaces. Write methods wrap the DAO
 * call in Completable.fromAction, so the database is not touched until something subscribes.
 * insertServicesAsync marks the first element of the list as default before the batch insert.
 */
package app.vpn.config;

import io.reactivex.Completable;
import io.reactivex.Flowable;
import io.reactivex.schedulers.Schedulers;

import android.content.Context;

import app.util.DeviceUtils;

import com.dalrivex.data.db.AppDatabase;
import com.dalrivex.data.model.local.ServiceDetails;
import com.dalrivex.data.model.remote.DnsConfigResponse;
import com.dalrivex.data.model.remote.UserServicesResponse;
import com.dalrivex.data.model.remote.VpnConfigResponse;

import io.reactivex.Single;

import java.util.List;
import java.util.Locale;

import network.SmartDnsRestInterface;
import network.VpnRestInterface;

/**
 * Combines locally stored service rows in AppDatabase with the VPN and Smart DNS REST calls. Every
 * returned stream is passed through Schedulers.io().
 */
public class ServiceRepository {

    private final AppDatabase database;
    private final Context context;
    private final VpnRestInterface vpnApi;
    private final SmartDnsRestInterface dnsApi;

    ServiceRepository(Context context,
                      AppDatabase database,
                      VpnRestInterface vpnApi,
                      SmartDnsRestInterface dnsApi) {
        this.context = context;
        this.database = database;
        this.vpnApi = vpnApi;
        this.dnsApi = dnsApi;
    }

    public Single<List<ServiceDetails>> getServices() {
        // A one-shot Single from observeDefault, unlike the Flowable from getAll that
        // observeServices returns.
        return database.getTunnelDao().observeDefault()
                .subscribeOn(Schedulers.io());
    }

    public Single<VpnConfigResponse> fetchVpnConfig(ServiceDetails tunnel) {
        // Sends the service's credentials, the screen density bucket name lower-cased with
        // Locale.ROOT so that locale rules such as the Turkish dotted i cannot change it, and
        // fixed platform and version strings.
        return vpnApi.getVpnConfig(
                tunnel.getUsername(), tunnel.getPassword(),
                DeviceUtils.getDensityBucket(context).name().toLowerCase(Locale.ROOT),
                "android",
                "3.4.1"
        ).subscribeOn(Schedulers.io());
    }

    public Single<DnsConfigResponse> fetchDnsConfig(ServiceDetails tunnel) {
        return dnsApi.getDnsConfig(tunnel.getSmartDnsKey())
                .subscribeOn(Schedulers.io());
    }

    public Flowable<List<ServiceDetails>> observeServices() {
        return database.getTunnelDao().getAll()
                .subscribeOn(Schedulers.io());
    }

    /**
     * The insert runs inside the lambda given to Completable.fromAction, not at call time.
     */
    public Completable insertServiceAsync(ServiceDetails tunnel) {
        return Completable.fromAction(() -> {
            insertService(tunnel);
        }).subscribeOn(Schedulers.io());
    }

    private void insertService(ServiceDetails tunnel) throws Exception {
        database.getTunnelDao().insert(tunnel);
    }

    public Completable deleteAllServicesAsync() {
        // Deletes every row in one DAO call once subscribed; nothing happens if the Completable is
        // never subscribed.
        return Completable.fromAction(() -> {
            deleteAllServices();
        }).subscribeOn(Schedulers.io());
    }

    private void deleteAllServices() throws Exception {
        database.getTunnelDao().deleteAll();
    }

    public Single<UserServicesResponse> fetchUserServices(String userToken) {
        return vpnApi.getUserServices(userToken)
                .subscribeOn(Schedulers.io());
    }

    public Completable insertServicesAsync(List<ServiceDetails> services) {
        return Completable.fromAction(() -> {
            insertServices(services);
        }).subscribeOn(Schedulers.io());
    }

    private void insertServices(List<ServiceDetails> result) throws Exception {
        // mark default service
        if (!result.isEmpty()) {
            result.get(0).setDefault(true);
        }

        // Passing a zero-length array lets toArray allocate an array of the right size.
        database.getTunnelDao().insertAll(result.toArray(new ServiceDetails[0]));
    }
}
