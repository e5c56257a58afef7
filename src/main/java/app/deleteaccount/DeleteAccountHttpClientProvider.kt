package app.deleteaccount

import H6.z_2
import V6.a_2
import app.network.ApiConfigProvider
import user.session.UserSessionManager
import java.util.concurrent.TimeUnit

class DeleteAccountHttpClientProvider(
    private val msalUserSession: UserSessionManager,
    private val apiConfigProvider: ApiConfigProvider
) {

    /**
     * Each call returns a new client with its own AuthHeaderInterceptor. Both timeouts are taken
     * from config as seconds.
     */
    fun createClient(): z_2 {
        val clientBuilder = z_2.a_2().apply {
            e(apiConfigProvider.getConnectTimeout(), TimeUnit.SECONDS)
            J(apiConfigProvider.getReadTimeout(), TimeUnit.SECONDS)
            a(AuthHeaderInterceptor(msalUserSession, apiConfigProvider))
        }
        // Added only when isLoggingEnabled() is true, after the interceptor.
        if (apiConfigProvider.isLoggingEnabled()) {
            clientBuilder.a(a_2().apply { c(a_2.a_3.BODY) })
        }
        return clientBuilder.c()
    }
}
