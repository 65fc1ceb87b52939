package app.vpn.config;

import com.dalrivex.data.db.AppDatabase;

/**
 * Supplies a SplitTunnelAppRepository, built from the AppDatabase that the provider returns. A new
 * instance is made on every get().
 */
public final class ServiceDaoFactory implements h8.d_2<SplitTunnelAppRepository> {
  private final s9.a_2<AppDatabase> p1Provider;

  public ServiceDaoFactory(s9.a_2<AppDatabase> p1Provider) {
    this.p1Provider = p1Provider;
  }

  @Override
  public SplitTunnelAppRepository get() {
    return newInstance(p1Provider.get());
  }

  public static ServiceDaoFactory create(s9.a_2<AppDatabase> p1Provider) {
    return new ServiceDaoFactory(p1Provider);
  }

  public static SplitTunnelAppRepository newInstance(AppDatabase p1) {
    return new SplitTunnelAppRepository(p1);
  }
}
