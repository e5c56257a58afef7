package app.obsanor

import H6.b_2
import H6.z_2
import V6.a_2
import app.network.ApiConfigProvider
import app.network.SubscriptionKeyInterceptor
import app.securestorage2.SecureSettings
import java.util.concurrent.TimeUnit

internal class ApiClientFactory(private val apiConfigProvider: ApiConfigProvider) {

    fun createClient(authenticator: b_2, msalSecureUserRepository: SecureSettings): z_2 {
        // Timeouts come from config and are in seconds.
        val builder = z_2.a_2()
        builder.e(apiConfigProvider.connectTimeoutSeconds, TimeUnit.SECONDS)
        builder.J(apiConfigProvider.readTimeoutSeconds, TimeUnit.SECONDS)

        // Added in this order: the stored-token interceptor, then the subscription key, then
        // optional logging.
        builder.a(ObsaNorInterceptor(msalSecureUserRepository))
        builder.a(SubscriptionKeyInterceptor(apiConfigProvider))

        // BODY-level logging is attached only when the config enables it.
        if (apiConfigProvider.isLoggingEnabled) {
            builder.a(a_2().apply {
                c(a_2.a_3.BODY)
            })
        }

        builder.b(authenticator)
        return builder.c()
    }
}
