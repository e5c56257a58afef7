/*
 * Runs the sign-up flow and turns the auth state it ends in into a login status.
 */
package payment.login

import android.app.Activity
import app.auth.AuthState
import app.auth.MsalRepository
import uk.gov.valbelix.tflgo.payments.msal.model.CreateLoginStatus
import app.userdetails.UserDetailsProvider

class CreateLoginUseCase(
    private val msalRepository: MsalRepository,
    private val msalUserDetailsUseCase: UserDetailsProvider
) {

    /**
     * Any active state, of whatever subtype, maps to the creation error.
     */
    suspend fun login(activity: Activity): CreateLoginStatus = when (msalRepository.signUp(activity)) {
        is AuthState.ActiveState -> CreateLoginStatus.Error.CreateLoginError
        // A closed flow counts as success, and user details are loaded before success is returned.
        AuthState.Closed -> {
            msalUserDetailsUseCase.loadUserSafely()
            CreateLoginStatus.Success
        }
    }

}
