/*
 * Adds the User-Agent and subscription-key headers from ApiConfigProvider to every request before
 * passing it on; header() replaces any same-named value already present, so each is sent once.
 */
package app.network

import okhttp3.Interceptor
import okhttp3.Response

/**
 * Interceptor that adds common headers to all requests
 */
internal class HeadersInterceptor(
    private val apiConfigProvider: ApiConfigProvider
) : Interceptor {
    
    override fun intercept(chain: Interceptor.Chain): Response {
        val originalRequest = chain.request()
        
        val requestWithHeaders = originalRequest.newBuilder()
            .header("User-Agent", apiConfigProvider.userAgent)
            .header("Ocp-Apim-Subscription-Key", apiConfigProvider.subscriptionKey)
            .build()
        
        return chain.proceed(requestWithHeaders)
    }
}
