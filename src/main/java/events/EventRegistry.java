package events;

import java.util.concurrent.Executor;

/**
 * Registers subscribers for one event type, on a given executor or on the registry's own.
 */
public interface EventRegistry {
    <T> void subscribe(Class<T> eventType, Executor executor, Subscriber<? super T> eventSubscriber);

    <T> void subscribe(Class<T> eventType, Subscriber<? super T> eventSubscriber);
}
