package network;

import app.inject.scope.ScopedFactory;

/**
 * Each get() builds a new VpnFallbackInterceptor. Only the factory itself is shared, through
 * create().
 */
public final class VpnFallbackInterceptorFactory implements ScopedFactory<VpnFallbackInterceptor> {
  @Override
  public VpnFallbackInterceptor get() {
    return newInstance();
  }

  public static VpnFallbackInterceptorFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static VpnFallbackInterceptor newInstance() {
    return new VpnFallbackInterceptor();
  }

  private static final class InstanceHolder {
    private static final VpnFallbackInterceptorFactory INSTANCE =
        new VpnFallbackInterceptorFactory();
  }
}
