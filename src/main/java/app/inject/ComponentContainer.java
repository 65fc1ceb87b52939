package app.inject;

import java.util.Set;

/**
 * Hands a component factory the instances it depends on.
 */
public interface ComponentContainer {
    <T> T get(Class<T> anInterface);

    <T> Set<T> setOf(Class<T> anInterface);
}
