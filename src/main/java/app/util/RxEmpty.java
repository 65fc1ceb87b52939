package app.util;

/**
 * The single value emitted by streams that carry an event but no data.
 */
public enum RxEmpty {
    INSTANCE
}
