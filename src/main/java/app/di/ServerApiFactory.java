package app.di;

import network.ServerApi;

import retrofit2.Retrofit;

/**
 * Creates ServerApi from the secondary Retrofit. Both purchase managers and ServiceRepository
 * consume its output.
 */
public final class ServerApiFactory implements h8.d_2<ServerApi> {
  private final NetworkModule module;

  private final s9.a_2<Retrofit> retrofitProvider;

  public ServerApiFactory(NetworkModule module, s9.a_2<Retrofit> retrofitProvider) {
    this.module = module;
    this.retrofitProvider = retrofitProvider;
  }

  @Override
  public ServerApi get() {
    return provideServerApi(module, retrofitProvider.get());
  }

  public static ServerApiFactory create(NetworkModule module,
      s9.a_2<Retrofit> retrofitProvider) {
    return new ServerApiFactory(module, retrofitProvider);
  }

  public static ServerApi provideServerApi(NetworkModule instance, Retrofit retrofit) {
    return h8.g_2.e(instance.provideVpnApi(retrofit));
  }
}
