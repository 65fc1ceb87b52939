/*
 * Injection factory that stores providers for the two repositories and builds a new
 * ConnectionViewModel from them on each get(). create wraps the providers, and newInstance is the
 * direct constructor path that get() uses.
 */
package app.viewmodel;

import app.vpn.config.DnsConfigRepository;
import app.vpn.config.ServiceRepository;

import app.inject.scope.ScopedFactory;

import javax.inject.Provider;

public final class ConnectionViewModelFactory implements ScopedFactory<ConnectionViewModel> {
  private final Provider<ServiceRepository> serviceRepository;

  private final Provider<DnsConfigRepository> connectionRepository;

  public ConnectionViewModelFactory(Provider<ServiceRepository> serviceRepository,
      Provider<DnsConfigRepository> connectionRepository) {
    this.serviceRepository = serviceRepository;
    this.connectionRepository = connectionRepository;
  }

  public static ConnectionViewModelFactory create(Provider<ServiceRepository> serviceRepository,
      Provider<DnsConfigRepository> connectionRepository) {
    return new ConnectionViewModelFactory(serviceRepository, connectionRepository);
  }

  /**
   * The service repository comes first here, the reverse of ServiceInfoViewModelFactory and
   * DnsSettingsViewModelFactory.
   */
  public static ConnectionViewModel newInstance(ServiceRepository serviceRepository,
      DnsConfigRepository connectionRepository) {
    return new ConnectionViewModel(serviceRepository, connectionRepository);
  }

  @Override
  public ConnectionViewModel get() {
    // Both providers are queried on every call, so whether repositories are shared between view
    // models depends on how those providers are scoped.
    return newInstance(serviceRepository.get(), connectionRepository.get());
  }
}
