package app.inject;

import java.util.concurrent.ConcurrentHashMap;

import java.util.Collection;
import java.util.Collections;
import java.util.Set;

import javax.inject.Provider;

/**
 * Builds the set on the first get(). Providers added before that are resolved together; providers
 * added afterwards are resolved at once.
 */
class SetFactory<T> implements Provider<Set<T>> {
  private volatile Set<T> result = null;
  private volatile Set<Provider<T>> pendingProviders;

  SetFactory(Collection<Provider<T>> providerCollection) {
    pendingProviders = Collections.newSetFromMap(new ConcurrentHashMap());
    pendingProviders.addAll(providerCollection);
  }

  static SetFactory<?> of(Collection<Provider<?>> providerCollection) {
    return new SetFactory<>((Set) providerCollection);
  }

  private synchronized void resolveAll() {
    for (Provider<T> provider : pendingProviders) {
      result.add(provider.get());
    }
    // addProvider only touches pendingProviders while result is null, so this field is never read
    // again.
    pendingProviders = null;
  }

  synchronized void addProvider(Provider<T> provider) {
    if (result == null) {
      pendingProviders.add(provider);
    } else {
      result.add(provider.get());
    }
  }

  @Override
  public Set<T> get() {
    if (result == null) {
      synchronized (this) {
        if (result == null) {
          result = Collections.newSetFromMap(new ConcurrentHashMap());
          resolveAll();
        }
      }
    }
    // Callers get a read-only view, but the view still reflects providers added later through
    // addProvider.
    return Collections.unmodifiableSet(result);
  }
}
