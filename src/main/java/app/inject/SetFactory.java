/*
 * Builds a set from a group of element providers, calling them only on the first get and keeping
 * the result. Providers added before that are queued; ones added after are called at once and
 * their value goes into the stored set, which views returned earlier also show.
 */
package app.inject;

import java.util.concurrent.ConcurrentHashMap;

import java.util.Collection;
import java.util.Collections;
import java.util.Set;

import javax.inject.Provider;

class SetFactory<T> implements Provider<Set<T>> {
  private volatile Set<T> result = null;
  private volatile Set<Provider<T>> pendingProviders;

  SetFactory(Collection<Provider<T>> providerCollection) {
    pendingProviders = Collections.newSetFromMap(new ConcurrentHashMap());
    pendingProviders.addAll(providerCollection);
  }

  static SetFactory<?> of(Collection<Provider<?>> providerCollection) {
    return new SetFactory<>((Collection) providerCollection);
  }

  private synchronized void resolveAll() {
    // Backed by a ConcurrentHashMap, so equal values collapse into one entry and a provider
    // returning null makes add throw.
    Set<T> resolved = Collections.newSetFromMap(new ConcurrentHashMap());
    for (Provider<T> provider : pendingProviders) {
      resolved.add(provider.get());
    }
    // Published only once complete, so the unlocked check in get() never sees a partial set.
    result = resolved;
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
          resolveAll();
        }
      }
    }
    return Collections.unmodifiableSet(result);
  }
}
