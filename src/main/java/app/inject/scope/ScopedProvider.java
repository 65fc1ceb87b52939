/*
 * Caches the first result of a wrapped provider, with factory methods that avoid wrapping twice.
 * get uses double-checked locking on a sentinel, then checks the computed value against one that a
 * reentrant call may already have stored.
 */
package app.inject.scope;

import app.inject.Preconditions;

import javax.inject.Provider;
import dagger.Lazy;

public final class ScopedProvider<T> implements Provider<T>, Lazy<T> {
  private static final Object UNINITIALIZED = new Object();
  private volatile Provider<T> provider;
  private volatile Object instance = UNINITIALIZED;

  private ScopedProvider(Provider<T> provider) {
    this.provider = provider;
  }

  public static <P extends Provider<T>, T> Lazy<T> lazy(P provider) {
    // A provider that is already Lazy is returned as is rather than wrapped.
    if (provider instanceof Lazy) {
      return (Lazy) provider;
    }
    return new ScopedProvider((Provider) Preconditions.checkNotNull(provider));
  }

  public static <P extends Provider<T>, T> Provider<T> provider(P provider) {
    Preconditions.checkNotNull(provider);
    if (provider instanceof ScopedProvider) {
      return provider;
    }
    return new ScopedProvider(provider);
  }

  public static Object reentrantCheck(Object currentInstance, Object newInstance) {
    // Only a value already stored, not the sentinel, can conflict, and the check is by identity,
    // so an equal but distinct object still throws. For example, if a recursive get stored A and
    // the outer call computed B, this throws naming A & B.
    boolean hasSet = currentInstance != UNINITIALIZED;
    if (hasSet && currentInstance != newInstance) {
      StringBuilder stringBuilder = new StringBuilder();
      stringBuilder.append("Scoped provider was invoked recursively returning different results: ");
      stringBuilder.append(currentInstance);
      stringBuilder.append(" & ");
      stringBuilder.append(newInstance);
      stringBuilder.append(". ");
      stringBuilder.append("This is likely due to a circular dependency.");
      throw new IllegalStateException(stringBuilder.toString());
    }
    return newInstance;
  }

  @SuppressWarnings("unchecked")
  @Override
  public T get() {
    Object loaded = instance;
    if (loaded == UNINITIALIZED) {
      synchronized (this) {
        loaded = instance;
        if (loaded == UNINITIALIZED) {
          loaded = provider.get();
          instance = reentrantCheck(instance, loaded);

          provider = null;
        }
      }
    }
    return (T) loaded;
  }
}
