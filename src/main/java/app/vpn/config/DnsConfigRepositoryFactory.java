package app.vpn.config;

/**
 * get() reads the provider and builds a new repository on every call. Each repository starts with
 * empty config caches.
 */
public final class DnsConfigRepositoryFactory implements h8.d_2<DnsConfigRepository> {
  private final s9.a_2<AppSettings> p1Provider;

  public DnsConfigRepositoryFactory(s9.a_2<AppSettings> p1Provider) {
    this.p1Provider = p1Provider;
  }

  @Override
  public DnsConfigRepository get() {
    return newInstance(p1Provider.get());
  }

  public static DnsConfigRepositoryFactory create(s9.a_2<AppSettings> p1Provider) {
    return new DnsConfigRepositoryFactory(p1Provider);
  }

  public static DnsConfigRepository newInstance(AppSettings p1) {
    return new DnsConfigRepository(p1);
  }
}
