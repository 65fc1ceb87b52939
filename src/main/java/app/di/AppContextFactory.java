package app.di;

import android.content.Context;

import com.dalrivex.VPNApp;

/**
 * Turns the application into a Context through AppModule.provideContext.
 * DaggerAppComponent.context() calls provideContext directly, without this factory.
 */
public final class AppContextFactory implements h8.d_2<Context> {
  private final AppModule module;

  private final s9.a_2<VPNApp> appProvider;

  public AppContextFactory(AppModule module, s9.a_2<VPNApp> appProvider) {
    this.module = module;
    this.appProvider = appProvider;
  }

  @Override
  public Context get() {
    // Reads the app and calls the module again on every get(). Nothing is kept here.
    return provideContext(module, appProvider.get());
  }

  public static AppContextFactory create(AppModule module, s9.a_2<VPNApp> appProvider) {
    return new AppContextFactory(module, appProvider);
  }

  public static Context provideContext(AppModule instance, VPNApp app) {
    return h8.g_2.e(instance.provideContext(app));
  }
}
