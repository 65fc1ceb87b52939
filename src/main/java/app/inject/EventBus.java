/*
 * Routes posted events to the subscribers registered for the event's exact type, each run on the
 * executor it subscribed with. Events posted before drainPendingEvents are held in a queue;
 * draining swaps that queue for null and reposts them, after which post dispatches immediately.
 * The outer map is guarded by the instance lock, while each per-type map is concurrent so dispatch
 * can iterate it outside the lock.
 */
package app.inject;

import java.util.concurrent.ConcurrentHashMap;

import java.util.ArrayDeque;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.Queue;
import java.util.Set;
import java.util.concurrent.Executor;

import events.Event;
import events.EventPublisher;
import events.EventRegistry;
import events.Subscriber;

class EventBus implements EventRegistry, EventPublisher {
  private final Executor executor;
  /**
   * Per type, each subscriber maps to its executor, so subscribing the same subscriber again only
   * replaces its executor.
   */
  private final Map<Class<?>, ConcurrentHashMap<Subscriber<Object>, Executor>> subscribers = new HashMap();
  // Events posted before drainPendingEvents() is called are queued here.
  private Queue<Event<?>> pendingEvents = new ArrayDeque();

  EventBus(Executor executor) {
    this.executor = executor;
  }

  private synchronized Set<Map.Entry<Subscriber<Object>, Executor>> getSubscribers(Event<?> event) {
    Map<Subscriber<Object>, Executor> eventSubscribers = subscribers.get(event.getType());
    return eventSubscribers == null ? Collections.emptySet() : eventSubscribers.entrySet();
  }

  private static void dispatchEvent(Map.Entry entry, Event event) {
    ((Subscriber) entry.getKey()).handle(event);
  }

  @Override
  public synchronized <T> void subscribe(Class<T> eventType, Executor executor, Subscriber<? super T> eventSubscriber) {
    Preconditions.checkNotNull(eventType);
    Preconditions.checkNotNull(eventSubscriber);
    Preconditions.checkNotNull(executor);

    if (!this.subscribers.containsKey(eventType)) {
      this.subscribers.put(eventType, new ConcurrentHashMap());
    }

    this.subscribers.get(eventType).put((Subscriber<Object>) eventSubscriber, executor);
  }

  @Override
  public <T> void subscribe(Class<T> eventType, Subscriber<? super T> eventSubscriber) {
    this.subscribe(eventType, this.executor, eventSubscriber);
  }

  void drainPendingEvents() {
    Queue pendingEventsCopy = null;
    synchronized (this) {
      if (this.pendingEvents != null) {
        pendingEventsCopy = this.pendingEvents;
        // Nulling the queue under the lock ends buffering; the reposts below then go straight to
        // dispatch, and any later drain does nothing.
        this.pendingEvents = null;
      }
    }

    if (pendingEventsCopy != null) {
      for (Event event : (Queue<Event>) pendingEventsCopy) {
        this.post(event);
      }
    }
  }

  public void post(Event<?> event) {
    Preconditions.checkNotNull(event);

    synchronized (this) {
      if (this.pendingEvents != null) {
        this.pendingEvents.add(event);
        return;
      }
    }

    // Iteration runs over the live concurrent entry set, so subscriptions made meanwhile may or
    // may not be seen.
    for (Map.Entry<Subscriber<Object>, Executor> entry : this.getSubscribers(event)) {
      entry.getValue().execute(() -> dispatchEvent(entry, event));
    }
  }
}
