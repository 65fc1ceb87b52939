/*
 * Builds ServiceRepository instances by pulling a Context, AppDatabase, VpnRestInterface and
 * SmartDnsRestInterface from four providers on each get() call and passing them to the constructor
 * through newInstance.
 */
package app.vpn.config;

import app.inject.scope.ScopedFactory;
import javax.inject.Provider;

import android.content.Context;

import com.dalrivex.data.db.AppDatabase;

import network.SmartDnsRestInterface;
import network.VpnRestInterface;

public final class ServiceRepositoryFactory implements ScopedFactory<ServiceRepository> {
  private final Provider<Context> p1Provider;

  private final Provider<AppDatabase> p2Provider;

  private final Provider<VpnRestInterface> p3Provider;

  private final Provider<SmartDnsRestInterface> p4Provider;

  public ServiceRepositoryFactory(Provider<Context> p1Provider, Provider<AppDatabase> p2Provider,
      Provider<VpnRestInterface> p3Provider, Provider<SmartDnsRestInterface> p4Provider) {
    this.p1Provider = p1Provider;
    this.p2Provider = p2Provider;
    this.p3Provider = p3Provider;
    this.p4Provider = p4Provider;
  }

  @Override
  public ServiceRepository get() {
    // Each provider is asked once per call, in p1 to p4 order, and the values reach the
    // constructor in the same order: context, database, VPN API, DNS API.
    return newInstance(p1Provider.get(), p2Provider.get(), p3Provider.get(), p4Provider.get());
  }

  public static ServiceRepositoryFactory create(Provider<Context> p1Provider,
      Provider<AppDatabase> p2Provider, Provider<VpnRestInterface> p3Provider,
      Provider<SmartDnsRestInterface> p4Provider) {
    return new ServiceRepositoryFactory(p1Provider, p2Provider, p3Provider, p4Provider);
  }

  public static ServiceRepository newInstance(Context p1, AppDatabase p2, VpnRestInterface p3,
      SmartDnsRestInterface p4) {
    // Being in the same package as ServiceRepository lets this reach its package-private
    // constructor.
    return new ServiceRepository(p1, p2, p3, p4);
  }
}
