/*
 * Turns the VPNApp into the application Context through AppModule.provideContext; get() pulls the
 * app from its provider on every call.
 */
package app.di;

import dagger.internal.Preconditions;

import app.inject.scope.ScopedFactory;
import javax.inject.Provider;

import android.content.Context;

import com.dalrivex.VPNApp;

public final class AppContextFactory implements ScopedFactory<Context> {
  private final AppModule module;

  private final Provider<VPNApp> appProvider;

  public AppContextFactory(AppModule module, Provider<VPNApp> appProvider) {
    this.module = module;
    this.appProvider = appProvider;
  }

  @Override
  public Context get() {
    return provideContext(module, appProvider.get());
  }

  public static AppContextFactory create(AppModule module, Provider<VPNApp> appProvider) {
    return new AppContextFactory(module, appProvider);
  }

  public static Context provideContext(AppModule instance, VPNApp app) {
    // A null Context from AppModule.provideContext becomes a NullPointerException here instead of
    // reaching consumers.
    return Preconditions.checkNotNullFromProvides(instance.provideContext(app));
  }
}
