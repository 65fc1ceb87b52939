/*
 * Wraps a provider so its first result is computed once under a lock and returned on every later
 * call, null included, since a private sentinel marks the unset state.
 */
package app.inject;

import javax.inject.Provider;

public class DoubleCheck<T> implements Provider<T> {
  private static final Object UNINITIALIZED = new Object();
  private volatile Provider<T> provider;
  private volatile Object instance = UNINITIALIZED;

  public DoubleCheck(Provider<T> provider) {
    this.provider = provider;
  }

  @SuppressWarnings("unchecked")
  @Override
  public T get() {
    Object result = instance;
    if (result == UNINITIALIZED) {
      synchronized (this) {
        result = instance;
        if (result == UNINITIALIZED) {
          result = provider.get();
          instance = result;

          // Dropping the provider lets it be collected once the value is stored.
          provider = null;
        }
      }
    }
    return (T) result;
  }
}
