/*
 * Describes a buildable piece: the interface it provides, the dependencies it declares in
 * insertion order and the factory that makes it from a ComponentContainer. Builder collects these,
 * and build produces a snapshot that the builder can no longer change.
 */
package app.inject;

import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.Set;

/**
 * Describes how to build one interface: what it needs from a container and the factory that creates
 * it from that container.
 */
public final class Component<T> {
    private final Class<T> providedInterface;
    private final Set<Dependency> dependencies;
    private final ComponentFactory<T> factory;

    private Component(Class<T> providedInterface, Set<Dependency> dependencies, ComponentFactory<T> factory) {
        this.providedInterface = providedInterface;
        // The set is a copy made by build and wrapped read-only, so later add calls on the builder
        // leave this component unchanged.
        this.dependencies = Collections.unmodifiableSet(dependencies);
        this.factory = factory;
    }

    public static <T> Builder<T> builder(Class<T> anInterface) {
        return new Builder<>(anInterface);
    }

    public Class<T> getProvidedInterface() {
        return providedInterface;
    }

    public Set<Dependency> getDependencies() {
        return dependencies;
    }

    public ComponentFactory<T> getFactory() {
        return factory;
    }

    public static final class Builder<T> {
        private final Class<T> providedInterface;
        /**
         * Dependency does not override equals, so only re-adding the same instance is dropped; two
         * separate required(X) results are both kept.
         */
        private final Set<Dependency> dependencies = new LinkedHashSet<>();
        private ComponentFactory<T> factory;

        private Builder(Class<T> anInterface) {
            providedInterface = anInterface;
        }

        public Builder<T> add(Dependency dependency) {
            dependencies.add(dependency);
            return this;
        }

        public Builder<T> factory(ComponentFactory<T> value) {
            factory = value;
            return this;
        }

        public Component<T> build() {
            // The factory is passed as it was last set, or null if factory was never called.
            return new Component<>(providedInterface, new LinkedHashSet<>(dependencies), factory);
        }
    }
}
