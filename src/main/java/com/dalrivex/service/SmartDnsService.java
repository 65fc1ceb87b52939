package com.dalrivex.service;

import android.content.Intent;
import android.net.VpnService;
import android.os.ParcelFileDescriptor;

import com.dalrivex.data.model.dns.Dns;
import com.dalrivex.data.model.dns.IpUpdateInterval;
import com.dalrivex.data.model.dns.Refresh;
import com.dalrivex.data.model.remote.DnsConfigResponse;

import java.io.IOException;
import java.net.InetAddress;
import java.util.List;
import java.util.concurrent.TimeUnit;

import app.util.DeviceUtils;
import app.viewmodel.DnsSettingsViewModel;
import app.vpn.config.AppSettings;
import app.vpn.config.DnsConfigRepository;
import cactusvpn.app.R;
import dagger.android.AndroidInjection;
import io.reactivex.Observable;
import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.subjects.PublishSubject;
import network.SmartDnsRestInterface;
import retrofit2.Response;

/**
 * Smart DNS: registers this device's IP address for the stored DNS config's key on the Smart DNS
 * API, then sets up a VPN interface whose only job is to make the selected Smart DNS server the
 * device's DNS server. The IP is registered again at the interval chosen in Settings. Every status
 * change is reported on {@link SmartDnsEvents#EVENT}, on the main thread.
 */
public class SmartDnsService extends VpnService {

    public static final String ACTION_CONNECT = "com.cactus.dns.CONNECT";
    public static final String ACTION_STATUS = "com.cactus.dns.STATUS";
    public static final String ACTION_STOP = "com.cactus.dns.STOP";

    /**
     * The service's states. A failure carries the text to show in its message; the message belongs
     * to the constant, so it is set again on every failure.
     */
    public enum ServiceStatus {
        STARTING,
        STARTED,
        RUNNING,
        STOPPING,
        STOPPED,
        FAILED,
        IP_VALIDATION_FAILED,
        IP_VALIDATION_FAILED_ASK_SUPPORT;

        private String message = "";

        public String getMessage() {
            return message;
        }

        public void setMessage(String message) {
            this.message = message;
        }
    }

    /**
     * The stream of statuses that the screens subscribe to. It never completes.
     */
    public static final class SmartDnsEvents {
        public static final PublishSubject<ServiceStatus> EVENT = PublishSubject.create();

        private SmartDnsEvents() {
        }
    }

    /** The address of the interface itself; no route leads into it. */
    private static final String INTERFACE_ADDRESS = "10.111.222.1";

    AppSettings appSettings;
    DnsConfigRepository dnsConfigRepository;
    SmartDnsRestInterface smartDnsRestInterface;

    private final CompositeDisposable disposables = new CompositeDisposable();
    private ServiceStatus status = ServiceStatus.STOPPED;
    private ParcelFileDescriptor vpnInterface;

    @Override
    public void onCreate() {
        AndroidInjection.inject(this);
        super.onCreate();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        final String action = intent == null ? null : intent.getAction();
        if (ACTION_CONNECT.equals(action)) {
            connect();
        } else if (ACTION_STOP.equals(action)) {
            stop();
        } else if (ACTION_STATUS.equals(action)) {
            report(status);
            if (status == ServiceStatus.STOPPED) {
                stopSelf();
            }
        }
        return START_NOT_STICKY;
    }

    @Override
    public void onRevoke() {
        stop();
    }

    @Override
    public void onDestroy() {
        disposables.clear();
        closeInterface();
        if (status != ServiceStatus.STOPPED) {
            report(ServiceStatus.STOPPED);
        }
        super.onDestroy();
    }

    /**
     * A connect while starting or running only reports the current status.
     */
    private void connect() {
        if (status == ServiceStatus.STARTING || status == ServiceStatus.STARTED
                || status == ServiceStatus.RUNNING) {
            report(status);
            return;
        }
        report(ServiceStatus.STARTING);

        final DnsConfigResponse config = dnsConfigRepository.getDnsConfig();
        if (config == null || config.getDnsList() == null || config.getDnsList().isEmpty()) {
            fail(ServiceStatus.FAILED, getString(R.string.dns_err_no_config));
            return;
        }
        final String smartDnsKey = config.getHash();
        disposables.add(register(smartDnsKey)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(refresh -> onFirstRegistration(config, refresh),
                        this::onRegistrationError));
    }

    private void onFirstRegistration(DnsConfigResponse config, Refresh refresh) {
        if (status != ServiceStatus.STARTING) {
            // Stopped while the registration was on its way.
            return;
        }
        if (refresh.getCode() != 0) {
            fail(ServiceStatus.IP_VALIDATION_FAILED, refresh.getDescription());
            return;
        }
        report(ServiceStatus.STARTED);

        final Dns dns = selectedDns(config);
        try {
            // Only the DNS server is set: no route leads into the interface, so lookups reach
            // the Smart DNS server over the usual network and other traffic is left alone.
            vpnInterface = new Builder()
                    .setSession(getString(R.string.app_name))
                    .addAddress(InetAddress.getByName(INTERFACE_ADDRESS), 32)
                    .addDnsServer(InetAddress.getByName(dns.getServer()))
                    .establish();
        } catch (IOException | RuntimeException e) {
            DeviceUtils.reportException(e);
            vpnInterface = null;
        }
        if (vpnInterface == null) {
            fail(ServiceStatus.FAILED, getString(R.string.dns_err_no_interface));
            return;
        }
        report(ServiceStatus.RUNNING);
        scheduleRegistration(config.getHash());
    }

    /**
     * Registers again at the interval stored by Settings. A refused registration stops the
     * service; a failed request is tried again at the next interval.
     */
    private void scheduleRegistration(String smartDnsKey) {
        final IpUpdateInterval interval =
                DnsSettingsViewModel.IP_UPDATE_INTERVALS.get(appSettings.getDnsUpdateIpTime());
        final long millis = interval.getIntervalMillis();
        disposables.add(Observable.interval(millis, millis, TimeUnit.MILLISECONDS)
                .flatMapMaybe(tick -> register(smartDnsKey).toMaybe()
                        .doOnError(e -> DeviceUtils.reportException(new Exception(e)))
                        .onErrorComplete())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(refresh -> {
                    if (refresh.getCode() != 0) {
                        fail(ServiceStatus.IP_VALIDATION_FAILED, refresh.getDescription());
                    }
                }));
    }

    /**
     * No answer at all is a network error. An answer that cannot be read means the service
     * itself has a problem, so the user is asked to contact support.
     */
    private void onRegistrationError(Throwable throwable) {
        DeviceUtils.reportException(new Exception(throwable));
        if (status != ServiceStatus.STARTING) {
            return;
        }
        if (throwable instanceof IOException) {
            fail(ServiceStatus.FAILED, getString(R.string.err_generic_network));
        } else {
            fail(ServiceStatus.IP_VALIDATION_FAILED_ASK_SUPPORT,
                    getString(R.string.dns_err_ip_validation_ask_support));
        }
    }

    /**
     * api_v2.php registers the IP the request comes from for the key.
     */
    private Single<Refresh> register(String smartDnsKey) {
        return Single.fromCallable(() -> {
            final Response<Refresh> response = smartDnsRestInterface.getRefresh(smartDnsKey).execute();
            if (!response.isSuccessful() || response.body() == null) {
                throw new IllegalStateException("IP registration answered " + response.code());
            }
            return response.body();
        }).subscribeOn(Schedulers.io());
    }

    /**
     * The DNS entry of the country chosen in Settings, or the first one when none is chosen.
     */
    private Dns selectedDns(DnsConfigResponse config) {
        final List<Dns> dnsList = config.getDnsList();
        final int index = config.getDnsServerIndex(appSettings.getSelectedServerCode());
        return dnsList.get(index >= 0 ? index : 0);
    }

    private void stop() {
        disposables.clear();
        report(ServiceStatus.STOPPING);
        closeInterface();
        report(ServiceStatus.STOPPED);
        stopSelf();
    }

    private void fail(ServiceStatus failure, String message) {
        disposables.clear();
        closeInterface();
        failure.setMessage(message == null ? "" : message);
        report(failure);
        report(ServiceStatus.STOPPED);
        stopSelf();
    }

    private void closeInterface() {
        if (vpnInterface != null) {
            try {
                vpnInterface.close();
            } catch (IOException e) {
                DeviceUtils.reportException(e);
            }
            vpnInterface = null;
        }
    }

    private void report(ServiceStatus newStatus) {
        status = newStatus;
        SmartDnsEvents.EVENT.onNext(newStatus);
    }
}
