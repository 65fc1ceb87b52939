/*
 * Hands out DnsConfigHelper objects through one shared factory instance, while each get() or
 * newInstance() call still creates a new helper.
 */
package app.vpn.config;

import app.inject.scope.ScopedFactory;

public final class DnsConfigHelperFactory implements ScopedFactory<DnsConfigHelper> {
  @Override
  public DnsConfigHelper get() {
    return newInstance();
  }

  public static DnsConfigHelperFactory getInstance() {
    return InstanceHolder.INSTANCE;
  }

  public static DnsConfigHelper newInstance() {
    return new DnsConfigHelper();
  }

  /**
   * The JVM initializes this holder class on the first getInstance call, so the factory is created
   * lazily and only once.
   */
  private static final class InstanceHolder {
    private static final DnsConfigHelperFactory INSTANCE = new DnsConfigHelperFactory();
  }
}
