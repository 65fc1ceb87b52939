package app.util;

import com.dalrivex.data.model.dns.Dns;
import com.dalrivex.data.model.remote.VpnServer;

import java.io.IOException;
import java.net.InetAddress;
import java.util.List;

import io.reactivex.Observable;
import io.reactivex.schedulers.Schedulers;

/**
 * Measures how long each server takes to answer a reachability check. Each server is checked on
 * the io scheduler and emitted with its latency set, in the order the checks finish.
 */
public final class ServerLatencyChecker {

    /**
     * The latency of a server whose address can't be resolved or reached.
     */
    public static final long UNREACHABLE = 99999L;

    private static final int TIMEOUT_MS = 1000;

    private ServerLatencyChecker() {
    }

    public static Observable<VpnServer> measureServers(List<VpnServer> servers) {
        return Observable.fromIterable(servers)
                .flatMap(server -> Observable.fromCallable(() -> {
                    server.setServerLatency(measure(server.getAddress()));
                    return server;
                }).subscribeOn(Schedulers.io()));
    }

    public static Observable<Dns> measureDnsList(List<Dns> dnsList) {
        return Observable.fromIterable(dnsList)
                .flatMap(dns -> Observable.fromCallable(() -> {
                    dns.setServerLatency(measure(dns.getServer()));
                    return dns;
                }).subscribeOn(Schedulers.io()));
    }

    /**
     * Milliseconds that the address took to answer, or UNREACHABLE.
     */
    private static long measure(String host) {
        if (host == null || host.isEmpty()) {
            return UNREACHABLE;
        }
        try {
            InetAddress address = InetAddress.getByName(host);
            long start = System.nanoTime();
            if (!address.isReachable(TIMEOUT_MS)) {
                return UNREACHABLE;
            }
            return (System.nanoTime() - start) / 1_000_000L;
        } catch (IOException e) {
            return UNREACHABLE;
        }
    }
}
