/*
 * Builds PrefsStore instances: get() takes a Context from the provider and passes it to the
 * constructor through newInstance, so each call yields a new wrapper over the same preferences
 * file.
 */
package app.vpn.config;

import app.inject.scope.ScopedFactory;
import javax.inject.Provider;

import android.content.Context;

public final class PrefsStoreFactory implements ScopedFactory<PrefsStore> {
  private final Provider<Context> p1Provider;

  public PrefsStoreFactory(Provider<Context> p1Provider) {
    this.p1Provider = p1Provider;
  }

  @Override
  public PrefsStore get() {
    return newInstance(p1Provider.get());
  }

  public static PrefsStoreFactory create(Provider<Context> p1Provider) {
    return new PrefsStoreFactory(p1Provider);
  }

  public static PrefsStore newInstance(Context p1) {
    return new PrefsStore(p1);
  }
}
