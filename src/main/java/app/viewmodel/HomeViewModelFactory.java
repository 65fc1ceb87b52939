/*
 * Builds a new HomeViewModel on every get by pulling each of its six dependencies from its
 * provider at that moment. Nothing is cached here, so sharing one instance takes a caching wrapper
 * such as ScopedProvider or DoubleCheck around this factory.
 */
package app.viewmodel;

import android.content.Context;

import app.inject.scope.ScopedFactory;

import app.tunnel.TunnelManager;

import app.vpn.config.AppSettings;
import app.vpn.config.DnsConfigRepository;
import app.vpn.config.ServiceRepository;
import app.vpn.config.SplitTunnelAppRepository;

import javax.inject.Provider;

public final class HomeViewModelFactory implements ScopedFactory<HomeViewModel> {
  /**
   * Providers are stored, not called, so dependencies resolve lazily when get runs rather than
   * when the factory is built.
   */
  private final Provider<Context> contextProvider;

  private final Provider<DnsConfigRepository> dnsConfigRepositoryProvider;

  private final Provider<ServiceRepository> serviceRepositoryProvider;

  private final Provider<AppSettings> appSettingsProvider;

  private final Provider<TunnelManager> tunnelManagerProvider;

  private final Provider<SplitTunnelAppRepository> splitTunnelAppRepositoryProvider;

  /**
   * Arguments are stored without null checks; a null provider only fails when get calls it.
   */
  public HomeViewModelFactory(Provider<Context> contextProvider,
      Provider<DnsConfigRepository> dnsConfigRepositoryProvider,
      Provider<ServiceRepository> serviceRepositoryProvider,
      Provider<AppSettings> appSettingsProvider,
      Provider<TunnelManager> tunnelManagerProvider,
      Provider<SplitTunnelAppRepository> splitTunnelAppRepositoryProvider) {
    this.contextProvider = contextProvider;
    this.dnsConfigRepositoryProvider = dnsConfigRepositoryProvider;
    this.serviceRepositoryProvider = serviceRepositoryProvider;
    this.appSettingsProvider = appSettingsProvider;
    this.tunnelManagerProvider = tunnelManagerProvider;
    this.splitTunnelAppRepositoryProvider = splitTunnelAppRepositoryProvider;
  }

  /**
   * Static counterpart of the constructor, taking the same providers in the same order.
   */
  public static HomeViewModelFactory create(Provider<Context> contextProvider,
      Provider<DnsConfigRepository> dnsConfigRepositoryProvider,
      Provider<ServiceRepository> serviceRepositoryProvider,
      Provider<AppSettings> appSettingsProvider,
      Provider<TunnelManager> tunnelManagerProvider,
      Provider<SplitTunnelAppRepository> splitTunnelAppRepositoryProvider) {
    return new HomeViewModelFactory(contextProvider, dnsConfigRepositoryProvider, serviceRepositoryProvider, appSettingsProvider, tunnelManagerProvider, splitTunnelAppRepositoryProvider);
  }

  /**
   * Builds the model from ready dependencies, skipping the providers; get delegates here.
   */
  public static HomeViewModel newInstance(Context context,
      DnsConfigRepository dnsConfigRepository, ServiceRepository serviceRepository,
      AppSettings appSettings, TunnelManager tunnelManager,
      SplitTunnelAppRepository splitTunnelAppRepository) {
    return new HomeViewModel(context, dnsConfigRepository, serviceRepository, appSettings, tunnelManager, splitTunnelAppRepository);
  }

  @Override
  public HomeViewModel get() {
    // Providers are called in argument order, each once per get; a provider that throws aborts
    // creation.
    return newInstance(contextProvider.get(), dnsConfigRepositoryProvider.get(), serviceRepositoryProvider.get(), appSettingsProvider.get(), tunnelManagerProvider.get(), splitTunnelAppRepositoryProvider.get());
  }
}
