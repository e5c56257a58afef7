package accountdeletion

import app.account.delete.DeleteAccountHandler
import app.auth.MsalRepository
import app.config.flags.FeatureFlag
import app.network.ApiConfigProvider
import user.session.UserSessionManager

/**
 * Deletes the signed-in customer's account (the profile screen asks, after the user confirmed);
 * the request carries the session's delete token, the signed-in account's token taken silently
 * from MSAL just before the call.
 */
class MsalUserDeleteUseCase(
    private val deleteAccountHandler: DeleteAccountHandler,
    private val msalRepository: MsalRepository,
    private val msalUserSession: UserSessionManager,
    private val apiConfigProvider: ApiConfigProvider,
) {

    suspend fun deleteUser(): FeatureFlag {
        msalUserSession.getUser()?.let { user ->
            val token = msalRepository.refreshUser(
                user.account,
                apiConfigProvider.clientId,
                user.authorityUrl ?: apiConfigProvider.defaultAuthorityUrl
            ).accessToken
            msalUserSession.setToken(token)
        }
        return deleteAccountHandler.delete()
    }
}
