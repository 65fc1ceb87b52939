package events;

/**
 * Receives the events it was subscribed for.
 */
public interface Subscriber<T> {
    void handle(Event<T> event);
}
