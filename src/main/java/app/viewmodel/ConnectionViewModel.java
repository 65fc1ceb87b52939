/*
 * Exposes connection state from a DnsConfigRepository and the service list from a
 * ServiceRepository to the UI. The presence checks read the stored DNS and VPN configs.
 * resetConnection clears both configs synchronously. connect clears the repository and deletes all
 * services at the same time, and reports completion on the main thread. getServiceDetails turns
 * the repository's service stream into LiveData that is delivered on the main thread.
 */
package app.viewmodel;

import androidx.lifecycle.LiveDataReactiveStreams;
import io.reactivex.android.schedulers.AndroidSchedulers;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.ViewModel;

import app.vpn.config.DnsConfigRepository;
import app.vpn.config.ServiceRepository;

import com.dalrivex.data.model.local.ServiceDetails;

import io.reactivex.Completable;

import java.util.List;

public class ConnectionViewModel extends ViewModel {
    private final ServiceRepository serviceRepository;
    private final DnsConfigRepository connectionRepository;
    ConnectionViewModel(ServiceRepository serviceRepository,
                               DnsConfigRepository connectionRepository){
        this.serviceRepository = serviceRepository;
        this.connectionRepository = connectionRepository;
    }

    public void resetConnection(){
        connectionRepository.clearDnsConfig();
        connectionRepository.clearVpnConfig();
    }

    /**
     * True once a DNS config has been saved; resetConnection makes it false again.
     */
    public boolean hasActiveConfig(){
        return connectionRepository.getDnsConfig() != null;
    }

    /**
     * Checks the stored VPN config, not any service list, so it turns false after resetConnection.
     */
    public boolean hasServiceDetails(){
        return connectionRepository.getVpnConfig() != null;
    }

    public boolean isAutoReconnect(){
        return connectionRepository.isDynamicFlagsUpdated();
    }

    public void reconnect(){
        connectionRepository.setDynamicFlagsUpdated();
    }

    /**
     * mergeWith runs both clears concurrently and completes only when both finish; an error in
     * either one fails the whole Completable.
     */
    public Completable connect(){
        return connectionRepository.clearAsync()
                .mergeWith(serviceRepository.deleteAllServicesAsync())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Each call builds a new LiveData that subscribes to the publisher while it has active
     * observers.
     */
    public LiveData<List<ServiceDetails>> getServiceDetails() {
        return LiveDataReactiveStreams.fromPublisher(serviceRepository.observeServices()
                .observeOn(AndroidSchedulers.mainThread()));
    }
}
