package app.obsanor

import H6.D_2
import H6.w_2
import app.securestorage2.SecureSettings

internal class ObsaNorInterceptor(private val msalSecureUserRepository: SecureSettings) : w_2 {
    override fun a(chain: w_2.a_2): D_2 {
        val request = chain.c().i()
        // With no stored user an empty token is passed instead of failing the call.
        val accessToken = msalSecureUserRepository.getMsalUser()?.accessToken ?: ""
        return chain.b(
            request.e("x-zumo-auth", accessToken)
                .b()
        )
    }
}
