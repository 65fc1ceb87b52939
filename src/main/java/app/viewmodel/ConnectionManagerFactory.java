package app.viewmodel;

import android.content.Context;

import app.vpn.config.DnsConfigRepository;
import app.vpn.config.ServiceRepository;

import h8.d_2;

import s9.a_2;

/**
 * Despite its name, this builds ServiceInfoViewModel instances, and get() makes a new one on every
 * call.
 */
public final class ConnectionManagerFactory implements d_2<ServiceInfoViewModel> {
  private final a_2<Context> appContext;

  private final a_2<DnsConfigRepository> connectionRepository;

  private final a_2<ServiceRepository> serviceRepository;

  public ConnectionManagerFactory(a_2<Context> appContext,
      a_2<DnsConfigRepository> connectionRepository,
      a_2<ServiceRepository> serviceRepository) {
    this.appContext = appContext;
    this.connectionRepository = connectionRepository;
    this.serviceRepository = serviceRepository;
  }

  public static ConnectionManagerFactory create(a_2<Context> appContext,
      a_2<DnsConfigRepository> connectionRepository,
      a_2<ServiceRepository> serviceRepository) {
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
