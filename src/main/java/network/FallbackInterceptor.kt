/*
 * OkHttp interceptor that first sends each request to its own URL and, if that does not succeed,
 * lets a subclass retry it elsewhere. Subclasses decide when to skip the first attempt and how to
 * build the retry.
 */
package network

import okhttp3.Interceptor
import okhttp3.Response

abstract class FallbackInterceptor : Interceptor {

    override fun intercept(chain: Interceptor.Chain): Response {
        return if (shouldFallback(chain)) runFallback(chain, null) else {
            var response: Response? = null
            try {
                // Exceptions are printed and swallowed, which leaves response null so the fallback
                // still runs; errors thrown inside runFallback still propagate.
                response = chain.proceed(chain.request())
                // Build-flavor check; this build never returns the first response unchecked
                if ("primary" == "secondary") return response
            } catch (e: Exception) {
                e.printStackTrace()
            }
            when {
                response?.isSuccessful == true -> response
                else -> runFallback(chain, response)
            }
        }
    }

    protected abstract fun shouldFallback(chain: Interceptor.Chain): Boolean

    protected abstract fun runFallback(chain: Interceptor.Chain, response: Response?): Response
}
