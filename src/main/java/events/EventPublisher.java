package events;

/**
 * Sends an event to the subscribers of its type.
 */
public interface EventPublisher {
    void post(Event<?> event);
}
