/*
 * Signs the current user's account out through the MsalRepository and turns the returned AuthEvent
 * into a SessionState, clearing the stored session only on SignOutRequested.
 */
package app.auth

import user.session.UserSessionManager

class AccountSignOutUseCase(
    private val msalRepository: MsalRepository,
    private val msalUserSession: UserSessionManager
) {
    suspend fun signOut(): SessionState {
        // If there is no user or no account, the repository is never called and the result is
        // Authenticated.
        return msalUserSession.getUser()?.account?.let { account ->
            return when (msalRepository.signOut(account)) {
                AuthEvent.SignInRequested -> {
                    SessionState.Authenticated
                }

                AuthEvent.SignOutRequested -> {
                    msalUserSession.clearSession()
                    SessionState.Unauthenticated
                }
            }
        } ?: SessionState.Authenticated
    }
}
