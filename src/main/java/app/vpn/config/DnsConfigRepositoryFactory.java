/*
 * Builds DnsConfigRepository instances from an AppSettings taken from the provider on each get().
 * Each call gives a new repository with its own empty in-memory cache, but every repository parses
 * the same stored strings.
 */
package app.vpn.config;

import app.inject.scope.ScopedFactory;
import javax.inject.Provider;

public final class DnsConfigRepositoryFactory implements ScopedFactory<DnsConfigRepository> {
  private final Provider<AppSettings> p1Provider;

  public DnsConfigRepositoryFactory(Provider<AppSettings> p1Provider) {
    this.p1Provider = p1Provider;
  }

  @Override
  public DnsConfigRepository get() {
    return newInstance(p1Provider.get());
  }

  public static DnsConfigRepositoryFactory create(Provider<AppSettings> p1Provider) {
    return new DnsConfigRepositoryFactory(p1Provider);
  }

  public static DnsConfigRepository newInstance(AppSettings p1) {
    return new DnsConfigRepository(p1);
  }
}
