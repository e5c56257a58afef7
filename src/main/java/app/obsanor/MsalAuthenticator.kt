/*
 * When OkHttp reports an authentication challenge, this refreshes the stored MSAL user and retries
 * the failed request with the new access token in x-zumo-auth. A coroutine mutex keeps
 * simultaneous challenges from refreshing at the same time. Returning null tells OkHttp to stop
 * retrying and deliver the original response.
 */
package app.obsanor

import okhttp3.Request
import okhttp3.Response
import okhttp3.Route
import okhttp3.Authenticator
import app.auth.MsalRepository
import errors.ErrorType
import errors.ProductException
import app.network.ApiConfigProvider
import app.securestorage.SecureSettings
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import user.session.UserSessionManager

internal class MsalAuthenticator(
    private val msalSecureUserRepository: SecureSettings,
    private val msalUserSession: UserSessionManager,
    private val msalRepository: MsalRepository,
    private val apiConfigProvider: ApiConfigProvider
) : Authenticator {
    private val mutex = Mutex()

    override fun authenticate(route: Route?, response: Response): Request? {
        // runBlocking bridges OkHttp's synchronous callback to the suspending calls, so it blocks
        // the network thread until the refresh ends.
        return runBlocking {
            mutex.withLock {
                // With no stored user there is nothing to refresh, so there is no retry.
                var user = msalSecureUserRepository.getMsalUser() ?: return@runBlocking null
                val clientId = apiConfigProvider.clientId
                try {
                    user = msalRepository.refreshUser(
                        user.account,
                        clientId,
                        user.authorityUrl ?: apiConfigProvider.defaultAuthorityUrl
                    )
                } catch (e: ProductException) {
                    e.printStackTrace()
                    // Only AuthError signs the account out and clears the session with its tokens,
                    // and every other error just abandons the retry.
                    when (e.errorType) {
                        ErrorType.AuthError -> {
                            msalRepository.signOut(user.account)
                            msalUserSession.clearSession(clearTokens = true)
                        }
                        else -> {
                            return@runBlocking null
                        }
                    }
                    return@runBlocking null
                }
                // The session gets the refreshed user before the request is rebuilt with its
                // token.
                msalUserSession.replaceUser(user)
                return@runBlocking response.request.newBuilder().header("x-zumo-auth", user.accessToken)
                    .build()
            }
        }
    }
}
