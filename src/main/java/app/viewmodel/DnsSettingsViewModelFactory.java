/*
 * Injection factory that stores providers for the six collaborators of DnsSettingsViewModel and
 * builds a fresh instance from them on each get(). create is the static entry that wraps the
 * providers. newInstance calls the constructor with already resolved values, the DNS config
 * repository first and the API client last. Building an instance also starts its service
 * subscription, because the constructor calls loadServiceDetails.
 */
package app.viewmodel;

import android.content.Context;

import app.inject.scope.ScopedFactory;

import app.vpn.config.AppSettings;
import app.vpn.config.DnsConfigHelper;
import app.vpn.config.DnsConfigRepository;
import app.vpn.config.ServiceRepository;

import network.SmartDnsRestInterface;

import javax.inject.Provider;

public final class DnsSettingsViewModelFactory implements ScopedFactory<DnsSettingsViewModel> {
  private final Provider<DnsConfigRepository> connectionRepository;

  private final Provider<ServiceRepository> serviceRepository;

  private final Provider<AppSettings> settings;

  private final Provider<DnsConfigHelper> dnsCalculator;

  private final Provider<Context> context;

  private final Provider<SmartDnsRestInterface> dnsApi;

  public DnsSettingsViewModelFactory(Provider<DnsConfigRepository> connectionRepository,
      Provider<ServiceRepository> serviceRepository, Provider<AppSettings> settings,
      Provider<DnsConfigHelper> dnsCalculator, Provider<Context> context,
      Provider<SmartDnsRestInterface> dnsApi) {
    this.connectionRepository = connectionRepository;
    this.serviceRepository = serviceRepository;
    this.settings = settings;
    this.dnsCalculator = dnsCalculator;
    this.context = context;
    this.dnsApi = dnsApi;
  }

  public static DnsSettingsViewModelFactory create(
      Provider<DnsConfigRepository> connectionRepository,
      Provider<ServiceRepository> serviceRepository, Provider<AppSettings> settings,
      Provider<DnsConfigHelper> dnsCalculator, Provider<Context> context,
      Provider<SmartDnsRestInterface> dnsApi) {
    return new DnsSettingsViewModelFactory(connectionRepository, serviceRepository, settings, dnsCalculator, context, dnsApi);
  }

  public static DnsSettingsViewModel newInstance(DnsConfigRepository connectionRepository,
      ServiceRepository serviceRepository, AppSettings settings, DnsConfigHelper dnsCalculator,
      Context context, SmartDnsRestInterface dnsApi) {
    return new DnsSettingsViewModel(connectionRepository, serviceRepository, settings, dnsCalculator, context, dnsApi);
  }

  @Override
  public DnsSettingsViewModel get() {
    // Every provider is resolved again on each call; the argument order must match the
    // constructor, where the DNS config repository comes before the service repository.
    return newInstance(connectionRepository.get(), serviceRepository.get(), settings.get(), dnsCalculator.get(), context.get(), dnsApi.get());
  }
}
