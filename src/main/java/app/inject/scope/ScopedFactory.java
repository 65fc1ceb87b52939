package app.inject.scope;

import providers.Provider;

/**
 * Marker type that adds nothing to Provider.
 */
public interface ScopedFactory<T> extends Provider<T> {}
