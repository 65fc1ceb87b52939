/*
 * Returns one fixed instance from every get, acting as both a provider and a lazy value.
 */
package app.inject.scope;

import app.inject.Preconditions;

import dagger.Lazy;

public final class InstanceFactory<T> implements ScopedFactory<T>, Lazy<T> {
  private final T instance;

  static {
    new InstanceFactory((Object) null);
  }

  private InstanceFactory(T instance) {
    this.instance = instance;
  }

  public static <T> ScopedFactory<T> of(T instance) {
    // Rejects null up front with a NullPointerException carrying this message.
    return new InstanceFactory(Preconditions.checkNotNull(instance, "instance cannot be null"));
  }

  @Override
  public T get() {
    return instance;
  }
}
