package com.dalrivex.service;

import app.vpn.config.AppSettings;
import app.vpn.config.DnsConfigRepository;
import network.SmartDnsRestInterface;

public final class SmartDnsServiceMembersInjector {

  private SmartDnsServiceMembersInjector() {
  }

  public static void injectAppSettings(SmartDnsService instance, AppSettings appSettings) {
    instance.appSettings = appSettings;
  }

  public static void injectDnsConfigRepository(SmartDnsService instance,
      DnsConfigRepository dnsConfigRepository) {
    instance.dnsConfigRepository = dnsConfigRepository;
  }

  public static void injectSmartDnsRestInterface(SmartDnsService instance,
      SmartDnsRestInterface smartDnsRestInterface) {
    instance.smartDnsRestInterface = smartDnsRestInterface;
  }
}
