package app.viewmodel;

import android.content.Context;

import app.vpn.config.DnsConfigRepository;
import app.vpn.config.ServiceRepository;

import app.inject.scope.ScopedFactory;

import javax.inject.Provider;

/**
 * Despite its name, this builds ServiceInfoViewModel instances, and get() makes a new one on every
 * call.
 */
public final class ConnectionManagerFactory implements ScopedFactory<ServiceInfoViewModel> {
  private final Provider<Context> appContext;

  private final Provider<DnsConfigRepository> connectionRepository;

  private final Provider<ServiceRepository> serviceRepository;

  public ConnectionManagerFactory(Provider<Context> appContext,
      Provider<DnsConfigRepository> connectionRepository,
      Provider<ServiceRepository> serviceRepository) {
    this.appContext = appContext;
    this.connectionRepository = connectionRepository;
    this.serviceRepository = serviceRepository;
  }

  public static ConnectionManagerFactory create(Provider<Context> appContext,
      Provider<DnsConfigRepository> connectionRepository,
      Provider<ServiceRepository> serviceRepository) {
    return new ConnectionManagerFactory(appContext, connectionRepository, serviceRepository);
  }

  /**
   * Arguments must follow the ServiceInfoViewModel constructor order. This method takes ready
   * values instead of reading the fields.
   */
  public static ServiceInfoViewModel newInstance(Context appContext,
      DnsConfigRepository connectionRepository, ServiceRepository serviceRepository) {
    return new ServiceInfoViewModel(appContext, connectionRepository, serviceRepository);
  }

  @Override
  public ServiceInfoViewModel get() {
    return newInstance(appContext.get(), connectionRepository.get(), serviceRepository.get());
  }
}
