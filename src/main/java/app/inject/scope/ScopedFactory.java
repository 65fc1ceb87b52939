/*
 * Marker interface: a Provider with no added members, implemented by InstanceFactory and the view
 * model factories.
 */
package app.inject.scope;

import javax.inject.Provider;

public interface ScopedFactory<T> extends Provider<T> {}
