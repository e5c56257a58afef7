/*
 * Builds a new OkHttpClient on each createClient call, using connect and read timeouts in seconds
 * from the config provider. The auth header interceptor is always added first. When logging is
 * enabled, a body-level logging interceptor is added after it, so it runs on the request after the
 * auth headers are attached.
 */
package app.deleteaccount

import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor
import app.network.ApiConfigProvider
import user.session.UserSessionManager
import java.util.concurrent.TimeUnit

class DeleteAccountHttpClientProvider(
    private val msalUserSession: UserSessionManager,
    private val apiConfigProvider: ApiConfigProvider
) {

    fun createClient(): OkHttpClient {
        val clientBuilder = OkHttpClient.Builder().apply {
            connectTimeout(apiConfigProvider.getConnectTimeout(), TimeUnit.SECONDS)
            readTimeout(apiConfigProvider.getReadTimeout(), TimeUnit.SECONDS)
            addInterceptor(AuthHeaderInterceptor(msalUserSession, apiConfigProvider))
        }
        if (apiConfigProvider.isLoggingEnabled()) {
            clientBuilder.addInterceptor(HttpLoggingInterceptor().apply { setLevel(HttpLoggingInterceptor.Level.BODY) })
        }
        return clientBuilder.build()
    }
}
