/*
 * Injection factory that stores providers for AppSettings and DnsConfigRepository and returns a
 * new ServerListViewModel from them on each get(). That constructor loads the country order and
 * the default list at once, so every get() also reads the stored VPN config.
 */
package app.viewmodel;

import app.inject.scope.ScopedFactory;

import app.vpn.config.AppSettings;
import app.vpn.config.DnsConfigRepository;

import javax.inject.Provider;

public final class ServerListViewModelFactory implements ScopedFactory<ServerListViewModel> {
  private final Provider<AppSettings> settings;

  private final Provider<DnsConfigRepository> connectionRepository;

  public ServerListViewModelFactory(Provider<AppSettings> settings,
      Provider<DnsConfigRepository> connectionRepository) {
    this.settings = settings;
    this.connectionRepository = connectionRepository;
  }

  public static ServerListViewModelFactory create(Provider<AppSettings> settings,
      Provider<DnsConfigRepository> connectionRepository) {
    return new ServerListViewModelFactory(settings, connectionRepository);
  }

  public static ServerListViewModel newInstance(AppSettings settings,
      DnsConfigRepository connectionRepository) {
    return new ServerListViewModel(settings, connectionRepository);
  }

  @Override
  public ServerListViewModel get() {
    // Both providers are resolved again on every call; the order settings then repository matches
    // the ServerListViewModel constructor.
    return newInstance(settings.get(), connectionRepository.get());
  }
}
