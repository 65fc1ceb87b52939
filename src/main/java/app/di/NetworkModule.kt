/*
 * Builds two parallel HTTP stacks, one for the smart DNS API and one for the VPN API. Each stack
 * is an OkHttp client with its own fallback interceptor, passed into a Retrofit instance that
 * parses XML and can return RxJava2 Single types. Named qualifiers keep the smart DNS chain
 * separate, while the VPN chain uses the unqualified client and the "restAdapter" Retrofit. None
 * of the providers is scoped, so every injection builds new clients and Retrofit instances.
 */
package app.di

import dagger.Module
import dagger.Provides
import javax.inject.Named
import network.SmartDnsFallbackInterceptor
import network.SmartDnsRestInterface
import network.VpnFallbackInterceptor
import network.VpnRestInterface
import okhttp3.Dispatcher
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.simplexml.SimpleXmlConverterFactory

@Module
class NetworkModule {

    @Provides
    @Named("smartClient")
    fun provideSmartDnsClient(
        fallbackInterceptor: SmartDnsFallbackInterceptor
    ): OkHttpClient = OkHttpClient.Builder().apply {
        addInterceptor(fallbackInterceptor)
        // Each client gets its own Dispatcher, so the two APIs do not share request queues or
        // concurrency limits.
        dispatcher(Dispatcher())
    }.build()

    @Provides
    fun provideVpnClient(
        fallbackInterceptor: VpnFallbackInterceptor
    ): OkHttpClient = OkHttpClient.Builder().apply {
        addInterceptor(fallbackInterceptor)
        dispatcher(Dispatcher())
    }.build()

    @Provides
    fun provideSmartDnsApi(@Named("smartrestAdapter") retrofit: Retrofit): SmartDnsRestInterface =
        retrofit.create(SmartDnsRestInterface::class.java)

    @Provides
    @Named("smartrestAdapter")
    fun provideSmartDnsRetrofit(@Named("smartClient") okHttpClient: OkHttpClient): Retrofit =
        Retrofit.Builder()
            .baseUrl(System.getProperty("dns.api.url", "https://dns1.service.example"))
            .client(okHttpClient)
            .addConverterFactory(SimpleXmlConverterFactory.create())
            .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
            .build()

    @Provides
    @Named("restAdapter")
    fun provideRetrofit(okHttpClient: OkHttpClient): Retrofit =
        Retrofit.Builder()
            .baseUrl(System.getProperty("vpn.api.url", "https://api1.service.example/"))
            .client(okHttpClient)
            .addConverterFactory(SimpleXmlConverterFactory.create())
            .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
            .build()

    @Provides
    fun provideVpnApi(@Named("restAdapter") retrofit: Retrofit): VpnRestInterface =
        retrofit.create(VpnRestInterface::class.java)
}
