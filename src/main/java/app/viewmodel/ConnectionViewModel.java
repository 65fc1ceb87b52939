package app.viewmodel;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.b0_2;

import app.vpn.config.DnsConfigRepository;
import app.vpn.config.ServiceRepository;

import com.dalrivex.data.model.local.ServiceDetails;

import io.reactivex.b_2;

import java.util.List;

/**
 * The constructor is package-private, so outside code gets instances through
 * ConnectionViewModelFactory.
 */
public class ConnectionViewModel extends b0_2 {
    private final ServiceRepository serviceRepository;
    private final DnsConfigRepository connectionRepository;
    ConnectionViewModel(ServiceRepository serviceRepository,
                               DnsConfigRepository connectionRepository){
        this.serviceRepository = serviceRepository;
        this.connectionRepository = connectionRepository;
    }

    /**
     * Clears both the DNS config and the VPN config, not just one of them.
     */
    public void resetConnection(){
        connectionRepository.clearDnsConfig();
        connectionRepository.clearVpnConfig();
    }

    /**
     * Checks the DNS config, while hasServiceDetails below checks the VPN config.
     */
    public boolean hasActiveConfig(){
        return connectionRepository.getDnsConfig() != null;
    }

    public boolean hasServiceDetails(){
        return connectionRepository.getVpnConfig() != null;
    }

    /**
     * isAutoReconnect reads the same dynamic-flags entry that reconnect sets.
     */
    public boolean isAutoReconnect(){
        return connectionRepository.isDynamicFlagsUpdated();
    }

    public void reconnect(){
        connectionRepository.setDynamicFlagsUpdated();
    }

    /**
     * Opens no connection. It is built only from clearAsync and deleteAllServicesAsync.
     */
    public b_2 connect(){
        return connectionRepository.clearAsync()
                .q(serviceRepository.deleteAllServicesAsync())
                .r(t8.a_2.a());
    }

    public LiveData<List<ServiceDetails>> getServiceDetails() {
        return androidx.lifecycle.s_2.a(serviceRepository.observeServices()
                .w(t8.a_2.a()));
    }
}
