/*
 * Builds the OkHttpClient for authenticated API calls: timeouts from ApiConfigProvider, then
 * interceptors in the order they are added, then the supplied Authenticator for auth challenges.
 */
package app.obsanor

import okhttp3.Authenticator
import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor
import app.network.ApiConfigProvider
import app.network.SubscriptionKeyInterceptor
import app.securestorage.SecureSettings
import java.util.concurrent.TimeUnit

internal class ApiClientFactory(private val apiConfigProvider: ApiConfigProvider) {

    fun createClient(authenticator: Authenticator, msalSecureUserRepository: SecureSettings): OkHttpClient {
        val builder = OkHttpClient.Builder()
        builder.connectTimeout(apiConfigProvider.connectTimeoutSeconds, TimeUnit.SECONDS)
        builder.readTimeout(apiConfigProvider.readTimeoutSeconds, TimeUnit.SECONDS)

        // This sets x-zumo-auth from the stored MSAL user before the subscription key interceptor
        // runs.
        builder.addInterceptor(ObsaNorInterceptor(msalSecureUserRepository))
        builder.addInterceptor(SubscriptionKeyInterceptor(apiConfigProvider))

        if (apiConfigProvider.isLoggingEnabled) {
            builder.addInterceptor(HttpLoggingInterceptor().apply {
                // BODY level logs the headers and bodies of every call.
                setLevel(HttpLoggingInterceptor.Level.BODY)
            })
        }

        builder.authenticator(authenticator)
        return builder.build()
    }
}
