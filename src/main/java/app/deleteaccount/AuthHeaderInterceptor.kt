/*
 * Adds headers to each outgoing request and passes the rebuilt request on. The subscription key
 * header is added only when the configured key is non-empty. The Authorization header is always
 * added and carries the session user's delete access token.
 */
package app.deleteaccount

import okhttp3.Response
import okhttp3.Interceptor
import app.network.ApiConfigProvider
import user.session.UserSessionManager

class AuthHeaderInterceptor(
    private val msalUserSession: UserSessionManager,
    private val apiConfigProvider: ApiConfigProvider
) : Interceptor {
    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request()
        val newRequest = request.newBuilder()
            .apply {
                if (apiConfigProvider.getApiKey().isNotEmpty()) {
                    addHeader("Ocp-Apim-Subscription-Key", apiConfigProvider.getApiKey())
                }
                // With no user or no token, the value is an empty string and the header is still
                // added.
                val accessToken = msalUserSession.getUser()?.deleteAccessToken ?: ""
                addHeader("Authorization", accessToken)
            }
            .build()
        return chain.proceed(newRequest)
    }
}
