/*
 * Supplies ServiceInfoViewModel through the same scoped-factory pattern as the other factories.
 * Three providers are stored, create wraps them, and get() resolves each one and passes the
 * results to newInstance. newInstance passes the context, the DNS config repository and the
 * service repository to the ServiceInfoViewModel constructor in that order.
 */
package app.viewmodel;

import android.content.Context;

import app.vpn.config.DnsConfigRepository;
import app.vpn.config.ServiceRepository;

import app.inject.scope.ScopedFactory;

import javax.inject.Provider;

/**
 * Builds ServiceInfoViewModel instances; get() makes a new one on every call.
 */
public final class ServiceInfoViewModelFactory implements ScopedFactory<ServiceInfoViewModel> {
  private final Provider<Context> contextProvider;

  private final Provider<DnsConfigRepository> connectionRepository;

  private final Provider<ServiceRepository> serviceRepository;

  public ServiceInfoViewModelFactory(Provider<Context> contextProvider,
      Provider<DnsConfigRepository> connectionRepository,
      Provider<ServiceRepository> serviceRepository) {
    this.contextProvider = contextProvider;
    this.connectionRepository = connectionRepository;
    this.serviceRepository = serviceRepository;
  }

  public static ServiceInfoViewModelFactory create(Provider<Context> contextProvider,
      Provider<DnsConfigRepository> connectionRepository,
      Provider<ServiceRepository> serviceRepository) {
    return new ServiceInfoViewModelFactory(contextProvider, connectionRepository, serviceRepository);
  }

  public static ServiceInfoViewModel newInstance(Context appContext,
      DnsConfigRepository connectionRepository, ServiceRepository serviceRepository) {
    return new ServiceInfoViewModel(appContext, connectionRepository, serviceRepository);
  }

  @Override
  public ServiceInfoViewModel get() {
    // Each provider is resolved on every call, so the context and repositories are whatever those
    // providers return at that moment.
    return newInstance(contextProvider.get(), connectionRepository.get(), serviceRepository.get());
  }
}
