/*
 * Creates a fresh ServiceConfigViewModel on each get from four providers called at that moment;
 * each new model starts observing services in its constructor, so every get opens a new
 * subscription.
 */
package app.viewmodel;

import android.content.Context;

import app.inject.scope.ScopedFactory;

import app.vpn.config.AppSettings;
import app.vpn.config.DnsConfigRepository;
import app.vpn.config.ServiceRepository;

import javax.inject.Provider;

public final class ServiceConfigViewModel_Factory implements ScopedFactory<ServiceConfigViewModel> {
  private final Provider<Context> contextProvider;

  private final Provider<DnsConfigRepository> dnsConfigRepositoryProvider;

  private final Provider<ServiceRepository> serviceRepositoryProvider;

  private final Provider<AppSettings> appSettingsProvider;

  /**
   * Providers are kept uncalled until get, so building the factory resolves nothing.
   */
  public ServiceConfigViewModel_Factory(Provider<Context> contextProvider,
      Provider<DnsConfigRepository> dnsConfigRepositoryProvider,
      Provider<ServiceRepository> serviceRepositoryProvider,
      Provider<AppSettings> appSettingsProvider) {
    this.contextProvider = contextProvider;
    this.dnsConfigRepositoryProvider = dnsConfigRepositoryProvider;
    this.serviceRepositoryProvider = serviceRepositoryProvider;
    this.appSettingsProvider = appSettingsProvider;
  }

  /**
   * Static form of the constructor, taking the same providers.
   */
  public static ServiceConfigViewModel_Factory create(Provider<Context> contextProvider,
      Provider<DnsConfigRepository> dnsConfigRepositoryProvider,
      Provider<ServiceRepository> serviceRepositoryProvider,
      Provider<AppSettings> appSettingsProvider) {
    return new ServiceConfigViewModel_Factory(contextProvider, dnsConfigRepositoryProvider, serviceRepositoryProvider, appSettingsProvider);
  }

  /**
   * Lives in the same package as ServiceConfigViewModel because that constructor is
   * package-private.
   */
  public static ServiceConfigViewModel newInstance(Context context,
      DnsConfigRepository dnsConfigRepository, ServiceRepository serviceRepository,
      AppSettings appSettings) {
    return new ServiceConfigViewModel(context, dnsConfigRepository, serviceRepository, appSettings);
  }

  @Override
  public ServiceConfigViewModel get() {
    // Providers are called in constructor-argument order, once each per get.
    return newInstance(contextProvider.get(), dnsConfigRepositoryProvider.get(), serviceRepositoryProvider.get(), appSettingsProvider.get());
  }
}
