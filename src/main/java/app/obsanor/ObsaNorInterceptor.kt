/*
 * Sets x-zumo-auth on every outgoing request to the stored MSAL user's current access token, or to
 * an empty value when no user is stored.
 */
package app.obsanor

import okhttp3.Response
import okhttp3.Interceptor
import app.securestorage.SecureSettings

internal class ObsaNorInterceptor(private val msalSecureUserRepository: SecureSettings) : Interceptor {
    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request().newBuilder()
        val accessToken = msalSecureUserRepository.getMsalUser()?.accessToken ?: ""
        return chain.proceed(
            request.header("x-zumo-auth", accessToken)
                .build()
        )
    }
}
