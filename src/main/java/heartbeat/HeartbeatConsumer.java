package heartbeat;

/**
 * Marks a component that takes part in heartbeats; HeartbeatInfoImpl asks its container for the
 * set of them.
 */
public interface HeartbeatConsumer {
}
