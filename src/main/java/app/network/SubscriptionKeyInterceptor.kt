/*
 * Adds the subscription-key header to each request only when
 * ApiConfigProvider.subscriptionKeyValue is non-empty; with an empty value the request is
 * forwarded unchanged. addHeader appends, so any existing header of that name is kept alongside.
 */
package app.network

import okhttp3.Interceptor
import okhttp3.Response

/**
 * Interceptor that adds the subscription key to requests when one is configured
 */
internal class SubscriptionKeyInterceptor(
    private val apiConfigProvider: ApiConfigProvider
) : Interceptor {
    
    override fun intercept(chain: Interceptor.Chain): Response {
            val originalRequest = chain.request()

            val requestBuilder = originalRequest.newBuilder()

            if (apiConfigProvider.subscriptionKeyValue.isNotEmpty()) {
                requestBuilder.addHeader("Ocp-Apim-Subscription-Key", apiConfigProvider.subscriptionKeyValue)
            }

            return chain.proceed(requestBuilder.build())
    }
}
