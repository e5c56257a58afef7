/*
 * Adapts an AuthManager to the MsalRepository contract by turning its login, silent-token and
 * account-removal results into AuthState, AuthEvent or MSALUser values. Interactive sign-in and
 * sign-up both pass a successful result through AuthResultMapper and store the user in
 * UserSessionManager before reporting Closed. MSAL errors are reduced to ActiveState values by
 * mapError. Silent token calls take their authority from ApiConfigProvider. acquireToken builds a
 * fresh user from the result, while refreshUser only swaps the access token on the user already
 * held in the session.
 */
package app.auth

import android.app.Activity
import app.network.ApiConfigProvider
import auth.AuthManager
import com.microsoft.identity.client.IAccount
import com.microsoft.identity.client.IAuthenticationResult
import com.microsoft.identity.client.exception.MsalArgumentException
import com.microsoft.identity.client.exception.MsalClientException
import com.microsoft.identity.client.exception.MsalDeclinedScopeException
import com.microsoft.identity.client.exception.MsalException
import com.microsoft.identity.client.exception.MsalServiceException
import com.microsoft.identity.client.exception.MsalUiRequiredException
import com.microsoft.identity.client.exception.MsalUserCancelException
import timber.log.Timber
import uk.gov.valbelix.tflgo.securestorage.user.model.MSALUser
import user.session.UserSessionManager

class MsalAuthenticator(
    private val msalService: AuthManager,
    private val msalUserSession: UserSessionManager,
    private val msalUserMapper: AuthResultMapper,
    private val apiConfigProvider: ApiConfigProvider,
) : MsalRepository {

    override suspend fun signOut(account: IAccount): AuthEvent {
        // As an expression this when must cover every AuthOutcome: a cancelled removal yields
        // SignOutRequested and any failure yields SignInRequested.
        return when (msalService.removeAccount(account)) {
            AuthOutcome.AuthCancelled -> AuthEvent.SignOutRequested
            is AuthOutcome.AuthFailure -> AuthEvent.SignInRequested
        }
    }

    override suspend fun acquireToken(
        account: IAccount,
        accountClientId: String,
        scope: String,
        requester: () -> Activity
    ): MSALUser {
        val result = msalService.acquireTokenSilent(
            account = account,
            authority = apiConfigProvider.acquireTokenClientId(),
            scope = scope,
        )
        // The requested scope ends up in the new user's authorityUrl.
        return buildUser(result, scope)
    }

    override suspend fun refreshUser(
        account: IAccount,
        authorizationHeader: String,
        scope: String,
    ): MSALUser {
        val result = msalService.acquireTokenSilent(
            account = account,
            authority = apiConfigProvider.refreshClientId(),
            scope = scope,
        )
        return toUser(result)
    }

    private fun toUser(result: IAuthenticationResult): MSALUser {
        // Throws NullPointerException when the session holds no user, so a user must already be
        // stored. Every other field, including expireDate, keeps its stored value.
        return msalUserSession.getUser()!!.copy(accessToken = result.accessToken)
    }

    private fun buildUser(result: IAuthenticationResult, scope: String): MSALUser {
        // deleteAccessToken always starts null; expiry, tenant and account come straight from the
        // MSAL result.
        return MSALUser(
            accessToken = result.accessToken,
            deleteAccessToken = null,
            expireDate = result.expiresOn,
            tenantId = result.tenantId,
            account = result.account,
            authorityUrl = scope
        )
    }

    override suspend fun signIn(activity: Activity): AuthState {
        // An Empty result goes back to Idle without touching the session, and errors go through
        // mapError.
        return when (val authResult = msalService.loginInteractive(activity)) {
            AuthResult.Empty -> AuthState.ActiveState.Idle
            is AuthResult.AuthError -> authResult.exception.mapError()
            is AuthResult.AuthSuccess -> authResult.result.processResult(apiConfigProvider.signInScope())
        }
    }

    override suspend fun signUp(activity: Activity): AuthState {
        // This differs from signIn only in calling loginIfRequired and in mapping with
        // signUpScope.
        return when (val authResult = msalService.loginIfRequired(activity)) {
            AuthResult.Empty -> AuthState.ActiveState.Idle
            is AuthResult.AuthError -> authResult.exception.mapError()
            is AuthResult.AuthSuccess -> authResult.result.processResult(apiConfigProvider.signUpScope())
        }
    }

    private fun IAuthenticationResult.processResult(scope: String): AuthState {
        val result = msalUserMapper.toMsalUser(this@processResult, scope)
        // The user is stored before Closed is returned, so anything reading the session, such as
        // refreshUser, sees it once sign-in completes.
        msalUserSession.setUser(result)
        return AuthState.Closed
    }

    private fun MsalException.mapError(): AuthState.ActiveState {
        Timber.Forest.d("Login Failed with error code: %s", errorCode)
        // Branches are tried in order and the first matching type wins, so where these exception
        // types inherit from one another, their order here decides the resulting state.
        return when (this) {
            is MsalServiceException -> {
                // Only an access_denied service error whose message contains that exact code gives
                // Done. Every other service error gives Loading.
                if (errorCode == "access_denied") {
                    if (message?.contains("AADB2C90118") == true) {
                        AuthState.ActiveState.Done
                    } else AuthState.ActiveState.Loading
                } else {
                    AuthState.ActiveState.Loading
                }
            }

            is MsalUiRequiredException -> {
                AuthState.ActiveState.Loading
            }

            is MsalDeclinedScopeException -> {
                AuthState.ActiveState.Loading
            }

            is MsalClientException -> {
                AuthState.ActiveState.Loading
            }

            is MsalArgumentException -> {
                AuthState.ActiveState.Loading
            }

            is MsalUserCancelException -> {
                AuthState.ActiveState.Idle
            }

            else -> {
                AuthState.ActiveState.Cancelled
            }
        }
    }
}
