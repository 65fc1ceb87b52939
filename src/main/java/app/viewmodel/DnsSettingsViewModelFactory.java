package app.viewmodel;

import android.content.Context;

import h8.d_2;

import app.vpn.config.AppSettings;
import app.vpn.config.DnsConfigHelper;
import app.vpn.config.DnsConfigRepository;
import app.vpn.config.ServiceRepository;

import network.SmartDnsRestInterface;

import s9.a_2;

/**
 * get() builds a new DnsSettingsViewModel on each call. That constructor begins observing services
 * right away, so every call starts its own subscription.
 */
public final class DnsSettingsViewModelFactory implements d_2<DnsSettingsViewModel> {
  private final a_2<DnsConfigRepository> connectionRepository;

  private final a_2<ServiceRepository> serviceRepository;

  private final a_2<AppSettings> settings;

  private final a_2<DnsConfigHelper> dnsCalculator;

  private final a_2<Context> context;

  private final a_2<SmartDnsRestInterface> dnsApi;

  public DnsSettingsViewModelFactory(a_2<DnsConfigRepository> connectionRepository,
      a_2<ServiceRepository> serviceRepository, a_2<AppSettings> settings,
      a_2<DnsConfigHelper> dnsCalculator, a_2<Context> context,
      a_2<SmartDnsRestInterface> dnsApi) {
    this.connectionRepository = connectionRepository;
    this.serviceRepository = serviceRepository;
    this.settings = settings;
    this.dnsCalculator = dnsCalculator;
    this.context = context;
    this.dnsApi = dnsApi;
  }

  public static DnsSettingsViewModelFactory create(
      a_2<DnsConfigRepository> connectionRepository,
      a_2<ServiceRepository> serviceRepository, a_2<AppSettings> settings,
      a_2<DnsConfigHelper> dnsCalculator, a_2<Context> context,
      a_2<SmartDnsRestInterface> dnsApi) {
    return new DnsSettingsViewModelFactory(connectionRepository, serviceRepository, settings, dnsCalculator, context, dnsApi);
  }

  /**
   * Parameters follow the DnsSettingsViewModel constructor order. All six types differ, so a wrong
   * order fails to compile instead of mixing values.
   */
  public static DnsSettingsViewModel newInstance(DnsConfigRepository connectionRepository,
      ServiceRepository serviceRepository, AppSettings settings, DnsConfigHelper dnsCalculator,
      Context context, SmartDnsRestInterface dnsApi) {
    return new DnsSettingsViewModel(connectionRepository, serviceRepository, settings, dnsCalculator, context, dnsApi);
  }

  @Override
  public DnsSettingsViewModel get() {
    return newInstance(connectionRepository.get(), serviceRepository.get(), settings.get(), dnsCalculator.get(), context.get(), dnsApi.get());
  }
}
