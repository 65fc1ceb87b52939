package app.viewmodel;

import h8.d_2;

import app.vpn.config.AppSettings;
import app.vpn.config.DnsConfigRepository;

import s9.a_2;

/**
 * get() builds a new ServerListViewModel on each call. Its constructor loads the country order and
 * the default servers from the stored VPN config.
 */
public final class ServerListViewModelFactory implements d_2<ServerListViewModel> {
  private final a_2<AppSettings> settings;

  private final a_2<DnsConfigRepository> connectionRepository;

  public ServerListViewModelFactory(a_2<AppSettings> settings,
      a_2<DnsConfigRepository> connectionRepository) {
    this.settings = settings;
    this.connectionRepository = connectionRepository;
  }

  public static ServerListViewModelFactory create(a_2<AppSettings> settings,
      a_2<DnsConfigRepository> connectionRepository) {
    return new ServerListViewModelFactory(settings, connectionRepository);
  }

  public static ServerListViewModel newInstance(AppSettings settings,
      DnsConfigRepository connectionRepository) {
    return new ServerListViewModel(settings, connectionRepository);
  }

  @Override
  public ServerListViewModel get() {
    return newInstance(settings.get(), connectionRepository.get());
  }
}
