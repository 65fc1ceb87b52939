package app.di;

import android.content.Context;

import com.dalrivex.data.db.AppDatabase;

/**
 * Builds AppDatabase from the Context. DaggerAppComponent passes this factory through h8.c_2.a
 * before using it.
 */
public final class DatabaseFactory implements h8.d_2<AppDatabase> {
  private final AppModule module;

  private final s9.a_2<Context> contextProvider;

  public DatabaseFactory(AppModule module, s9.a_2<Context> contextProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
  }

  @Override
  public AppDatabase get() {
    // Fetches the Context and calls provideDatabase on every get(). This class keeps no instance.
    return provideDatabase(module, contextProvider.get());
  }

  public static DatabaseFactory create(AppModule module, s9.a_2<Context> contextProvider) {
    return new DatabaseFactory(module, contextProvider);
  }

  public static AppDatabase provideDatabase(AppModule instance, Context context) {
    return h8.g_2.e(instance.provideDatabase(context));
  }
}
