package app.viewmodel;

import app.vpn.config.DnsConfigRepository;
import app.vpn.config.ServiceRepository;

import h8.d_2;

import s9.a_2;

/**
 * get() builds a new ConnectionViewModel on each call. The public newInstance is the way in from
 * outside this package.
 */
public final class ConnectionViewModelFactory implements d_2<ConnectionViewModel> {
  private final a_2<ServiceRepository> serviceRepository;

  private final a_2<DnsConfigRepository> connectionRepository;

  public ConnectionViewModelFactory(a_2<ServiceRepository> serviceRepository,
      a_2<DnsConfigRepository> connectionRepository) {
    this.serviceRepository = serviceRepository;
    this.connectionRepository = connectionRepository;
  }

  public static ConnectionViewModelFactory create(a_2<ServiceRepository> serviceRepository,
      a_2<DnsConfigRepository> connectionRepository) {
    return new ConnectionViewModelFactory(serviceRepository, connectionRepository);
  }

  /**
   * The service repository comes first here, the reverse of ConnectionManagerFactory and
   * DnsSettingsViewModelFactory.
   */
  public static ConnectionViewModel newInstance(ServiceRepository serviceRepository,
      DnsConfigRepository connectionRepository) {
    return new ConnectionViewModel(serviceRepository, connectionRepository);
  }

  @Override
  public ConnectionViewModel get() {
    return newInstance(serviceRepository.get(), connectionRepository.get());
  }
}
