/*
 * Resolves the Context from contextProvider on each get() and hands it to
 * AppModule.provideDatabase, which does the construction; the factory itself holds only the module
 * and the provider.
 */
package app.di;

import dagger.internal.Preconditions;

import app.inject.scope.ScopedFactory;
import javax.inject.Provider;

import android.content.Context;

import com.dalrivex.data.db.AppDatabase;

/**
 * Builds AppDatabase from the Context. DaggerAppComponent passes this factory through
 * ScopedProvider.provider before using it.
 */
public final class DatabaseFactory implements ScopedFactory<AppDatabase> {
  private final AppModule module;

  private final Provider<Context> contextProvider;

  public DatabaseFactory(AppModule module, Provider<Context> contextProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
  }

  @Override
  public AppDatabase get() {
    return provideDatabase(module, contextProvider.get());
  }

  public static DatabaseFactory create(AppModule module, Provider<Context> contextProvider) {
    return new DatabaseFactory(module, contextProvider);
  }

  public static AppDatabase provideDatabase(AppModule instance, Context context) {
    // checkNotNullFromProvides turns a null database from the module into a NullPointerException
    // at this call.
    return Preconditions.checkNotNullFromProvides(instance.provideDatabase(context));
  }
}
