/*
 * Sends VPN API requests to the second host when the first host fails.
 */
package network

import okhttp3.Interceptor
import okhttp3.Response

class VpnFallbackInterceptor: FallbackInterceptor(){
    /**
     * Skips the first attempt only when the whole URL string exactly equals the second host
     * string.
     */
    override fun shouldFallback(chain: Interceptor.Chain): Boolean =
        chain.request().url().toString() == "https://api2.service.example/"

    override fun runFallback(chain: Interceptor.Chain, response: Response?): Response {
        response?.close()
        // Replaces the first host prefix with the second; a URL without that prefix is sent again
        // unchanged.
        val url = chain.request()
            .url().toString()
            .replace(
                "https://api1.service.example/",
                "https://api2.service.example/")
        return chain.proceed(chain.request().newBuilder().url(url).build())
    }
}
