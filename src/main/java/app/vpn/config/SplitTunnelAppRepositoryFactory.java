/*
 * Builds SplitTunnelAppRepository instances: get() asks the provider for an AppDatabase each time
 * and passes it to the constructor through newInstance, so every call returns a new repository.
 */
package app.vpn.config;

import app.inject.scope.ScopedFactory;
import javax.inject.Provider;

import com.dalrivex.data.db.AppDatabase;

public final class SplitTunnelAppRepositoryFactory implements ScopedFactory<SplitTunnelAppRepository> {
  private final Provider<AppDatabase> p1Provider;

  public SplitTunnelAppRepositoryFactory(Provider<AppDatabase> p1Provider) {
    this.p1Provider = p1Provider;
  }

  @Override
  public SplitTunnelAppRepository get() {
    return newInstance(p1Provider.get());
  }

  public static SplitTunnelAppRepositoryFactory create(Provider<AppDatabase> p1Provider) {
    return new SplitTunnelAppRepositoryFactory(p1Provider);
  }

  /**
   * Callers that already hold an AppDatabase can use this static method directly, without a
   * provider.
   */
  public static SplitTunnelAppRepository newInstance(AppDatabase p1) {
    return new SplitTunnelAppRepository(p1);
  }
}
