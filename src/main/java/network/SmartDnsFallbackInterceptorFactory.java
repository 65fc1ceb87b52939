package network;

import app.inject.scope.ScopedFactory;

/**
 * Each get() builds a new SmartDnsFallbackInterceptor. Only the factory itself is shared, through
 * create().
 */
public final class SmartDnsFallbackInterceptorFactory implements ScopedFactory<SmartDnsFallbackInterceptor> {
  @Override
  public SmartDnsFallbackInterceptor get() {
    return newInstance();
  }

  public static SmartDnsFallbackInterceptorFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static SmartDnsFallbackInterceptor newInstance() {
    return new SmartDnsFallbackInterceptor();
  }

  private static final class InstanceHolder {
    private static final SmartDnsFallbackInterceptorFactory INSTANCE =
        new SmartDnsFallbackInterceptorFactory();
  }
}
