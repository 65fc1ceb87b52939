/*
 * Reports whether a heartbeat is stored for a given tag, for the global scope, or for both, by
 * querying a HeartbeatStorage. getComponent registers a factory that requires a Context and a set
 * of HeartbeatConsumer. The factory wraps storage creation in a DoubleCheck provider, so
 * HeartbeatStorage.create runs on first use rather than at construction.
 */
package heartbeat;

import app.inject.Component;
import app.inject.ComponentContainer;
import app.inject.Dependency;
import app.inject.DoubleCheck;

import android.content.Context;

import java.util.Set;
import java.util.concurrent.Executor;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import javax.inject.Provider;

public class HeartbeatInfoImpl implements HeartbeatInfo {
    private static final ThreadFactory threadFactory = r -> newHeartbeatThread(r);
    private Provider<HeartbeatStorage> storageProvider;

    public static Component<HeartbeatInfo> getComponent() {
        return Component.builder(HeartbeatInfo.class)
                .add(Dependency.required(Context.class))
                .add(Dependency.setOf(HeartbeatConsumer.class))
                .factory(container -> HeartbeatInfoImpl.createInstance(container))
                .build();
    }

    private static HeartbeatInfo createInstance(ComponentContainer componentContainer) {
        return new HeartbeatInfoImpl(componentContainer.get(Context.class), componentContainer.setOf(HeartbeatConsumer.class));
    }

    private HeartbeatInfoImpl(Context context, Set<HeartbeatConsumer> consumers) {
        // Core size 0 and maximum 1 with an unbounded queue allow at most one worker thread, which
        // ends after 30 idle seconds.
        this(new DoubleCheck(() -> createStorage(context)), consumers, new ThreadPoolExecutor(0, 1, 30L, TimeUnit.SECONDS, new LinkedBlockingQueue<>(), threadFactory));
    }

    private static HeartbeatStorage createStorage(Context context) {
        return HeartbeatStorage.create(context);
    }

    private static Thread newHeartbeatThread(Runnable r) {
        return new Thread(r, "heartbeat-information-executor");
    }

    @Override
    public HeartbeatStatus checkHeartbeat(String tag) {
        // Both checks take the same timestamp, so the SDK and global answers refer to one instant.
        long now = System.currentTimeMillis();
        boolean sdkStorageStatus = storageProvider.get().checkSdk(tag, now);
        boolean globalStorageStatus = storageProvider.get().checkGlobal(now);
        // Order matters: both true gives COMBINED (3), and otherwise global wins over SDK. For
        // example, sdk=false and global=true gives GLOBAL (2), and sdk=true and global=false gives
        // SDK (1).
        if (sdkStorageStatus && globalStorageStatus)
            return HeartbeatStatus.COMBINED;
        if (globalStorageStatus)
            return HeartbeatStatus.GLOBAL;
        if (sdkStorageStatus)
            return HeartbeatStatus.SDK;
        return HeartbeatStatus.NONE;
    }

    /**
     * Package-private, so code in this package can supply its own storage provider.
     */
    HeartbeatInfoImpl(Provider<HeartbeatStorage> storageProvider, Set<HeartbeatConsumer> consumers, Executor executor) {
        this.storageProvider = storageProvider;
    }
}
