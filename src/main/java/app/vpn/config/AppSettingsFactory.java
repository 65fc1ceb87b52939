/*
 * Builds AppSettings instances: get() takes a PrefsStore from the provider and hands it to
 * newInstance, which calls the constructor, so every call yields a new AppSettings and reruns its
 * key removals.
 */
package app.vpn.config;

import app.inject.scope.ScopedFactory;
import javax.inject.Provider;

public final class AppSettingsFactory implements ScopedFactory<AppSettings> {
  private final Provider<PrefsStore> p1Provider;

  public AppSettingsFactory(Provider<PrefsStore> p1Provider) {
    this.p1Provider = p1Provider;
  }

  @Override
  public AppSettings get() {
    return newInstance(p1Provider.get());
  }

  public static AppSettingsFactory create(Provider<PrefsStore> p1Provider) {
    return new AppSettingsFactory(p1Provider);
  }

  public static AppSettings newInstance(PrefsStore p1) {
    return new AppSettings(p1);
  }
}
