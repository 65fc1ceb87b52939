/*
 * Holds a provider slot that is filled once, so listeners can register before the real provider
 * exists. Until setDelegate runs, the slot holds a sentinel that yields null and listeners are
 * chained into one callback. setDelegate stores the provider and then fires that chain, while
 * listeners added afterwards are told at once.
 */
package app.inject;

import components.Delegate;
import components.Delegate.Listener;
import javax.inject.Provider;

class DelegateFactory<T> implements Provider<T>, Delegate<T> {
  /**
   * Head of the listener chain; it ignores the provider, so chained listeners fire after it in the
   * order they were added.
   */
  private static final Listener<Object> uninitializedFactory = p -> ignore(p);
  private static final Provider<Object> nullProvider = () -> nullValue();
  private Listener<T> delegate;
  private volatile Provider<T> provider;

  @SuppressWarnings("unchecked")
  private DelegateFactory(Listener<T> delegate, Provider<T> provider) {
    this.delegate = delegate;
    this.provider = provider;
  }

  @SuppressWarnings("unchecked")
  static <T> DelegateFactory<T> create() {
    return new DelegateFactory((Listener) uninitializedFactory, (Provider) nullProvider);
  }

  private static void delegateTo(Listener delegate1, Listener delegate2, Provider provider) {
    delegate1.onAvailable(provider);
    delegate2.onAvailable(provider);
  }

  static <T> DelegateFactory<T> of(Provider<T> provider) {
    return new DelegateFactory((Listener) null, provider);
  }

  @Override
  public void addListener(Listener<T> newFactory) {
    Provider provider1 = this.provider;
    // The sentinel check runs unlocked first; the locked re-check below covers a setDelegate that
    // lands in between.
    if (provider1 != nullProvider) {
      newFactory.onAvailable(provider1);
    } else {
      boolean success = false;
      Provider provider2;
      synchronized (this) {
        provider2 = this.provider;
        if (provider2 != nullProvider) {
          success = true;
        } else {
          Listener current = this.delegate;
          // Wraps the current chain so it fires first and the new listener second; with A then B
          // added, setDelegate calls the head, then A, then B.
          this.delegate = newProvider -> delegateTo(current, newFactory, newProvider);
        }
      }
      if (success) {
        newFactory.onAvailable(provider2);
      }
    }
  }

  @Override
  public T get() {
    return provider.get();
  }

  void setDelegate(Provider<T> newProvider) {
    if (provider != nullProvider) {
      throw new IllegalStateException("provide() can be called only once.");
    }

    Listener previousDelegate = null;
    synchronized (this) {
      previousDelegate = delegate;

      delegate = null;

      provider = newProvider;
    }
    // Runs the whole accumulated chain outside the lock, with the newly stored provider.
    previousDelegate.onAvailable(newProvider);
  }

  private static void ignore(Provider<Object> newProvider) {}

  private static Object nullValue() {
    return null;
  }
}
