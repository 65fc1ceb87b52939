package app.vpn.config;

import android.content.Context;

import app.util.DeviceUtils;

import com.dalrivex.data.db.AppDatabase;
import com.dalrivex.data.model.local.ServiceDetails;
import com.dalrivex.data.model.remote.DnsConfigResponse;
import com.dalrivex.data.model.remote.UserServicesResponse;
import com.dalrivex.data.model.remote.VpnConfigResponse;

import io.reactivex.y_2;

import java.util.List;

import network.SmartDnsRestInterface;
import network.VpnRestInterface;

/**
 * Combines locally stored service rows in AppDatabase with the VPN and Smart DNS REST calls. Every
 * returned stream is passed through q9.a_2.c().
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

    public y_2<List<ServiceDetails>> getServices() {
        return database.getTunnelDao().getAll()
                .w(q9.a_2.c());
    }

    /**
     * Sends the service credentials, the lowercased density-bucket name, the fixed platform
     * "android" and the fixed version "3.4.1".
     */
    public y_2<VpnConfigResponse> fetchVpnConfig(ServiceDetails tunnel) {
        return vpnApi.getVpnConfig(
                tunnel.getUsername(), tunnel.getPassword(),
                DeviceUtils.getDensityBucket(context).name().toLowerCase(),
                "android",
                "3.4.1"
        ).w(q9.a_2.c());
    }

    /**
     * The DNS config request is keyed only by the service's smart DNS key.
     */
    public y_2<DnsConfigResponse> fetchDnsConfig(ServiceDetails tunnel) {
        return dnsApi.getDnsConfig(tunnel.getSmartDnsKey())
                .w(q9.a_2.c());
    }

    public io.reactivex.f_2<List<ServiceDetails>> observeServices() {
        return database.getTunnelDao().observeAll()
                .K(q9.a_2.c());
    }

    /**
     * The insert runs inside the lambda given to io.reactivex.b_2.m, not at call time.
     */
    public io.reactivex.b_2 insertServiceAsync(ServiceDetails tunnel) {
        return io.reactivex.b_2.m(() -> {
            insertService(tunnel);
        }).z(q9.a_2.c());
    }

    private void insertService(ServiceDetails tunnel) throws Exception {
        database.getTunnelDao().insert(tunnel);
    }

    public io.reactivex.b_2 deleteAllServicesAsync() {
        return io.reactivex.b_2.m(() -> {
            deleteAllServices();
        }).z(q9.a_2.c());
    }

    private void deleteAllServices() throws Exception {
        database.getTunnelDao().deleteAll();
    }

    public y_2<UserServicesResponse> fetchUserServices(String userToken) {
        return vpnApi.getUserServices(userToken)
                .w(q9.a_2.c());
    }

    public io.reactivex.b_2 insertServicesAsync(List<ServiceDetails> services) {
        return io.reactivex.b_2.m(() -> {
            insertServices(services);
        }).z(q9.a_2.c());
    }

    /**
     * The first element is marked default before insertAll, so the stored row carries the flag.
     * The caller's object is changed in place. Other entries keep their own flag. An empty list
     * marks nothing and inserts nothing.
     */
    private void insertServices(List<ServiceDetails> result) throws Exception {
        // mark default service
        if (!result.isEmpty()) {
            result.get(0).setDefault(true);
        }

        database.getTunnelDao().insertAll(result.toArray(new ServiceDetails[0]));
    }
}
