package app.deleteaccount

import H6.D_2
import H6.w_2
import app.network.ApiConfigProvider
import user.session.UserSessionManager

class AuthHeaderInterceptor(
    private val msalUserSession: UserSessionManager,
    private val apiConfigProvider: ApiConfigProvider
) : w_2 {
    override fun a(chain: w_2.a_2): D_2 {
        val request = chain.c()
        val newRequest = request.i()
            .apply {
                // The key is passed on only when it is non-empty. getApiKey() is read twice, once
                // for the check and once for the value.
                if (apiConfigProvider.getApiKey().isNotEmpty()) {
                    a("Ocp-Apim-Subscription-Key", apiConfigProvider.getApiKey())
                }
                val accessToken = msalUserSession.getUser()?.deleteAccessToken ?: ""
                // With no user or no delete token, the Authorization value is an empty string; it
                // is still set, not skipped.
                a("Authorization", accessToken)
            }
            .b()
        return chain.b(newRequest)
    }
}
