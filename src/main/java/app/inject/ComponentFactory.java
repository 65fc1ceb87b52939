package app.inject;

/**
 * Creates a component's instance from the dependencies found in a container.
 */
public interface ComponentFactory<T> {
    T create(ComponentContainer container);
}
