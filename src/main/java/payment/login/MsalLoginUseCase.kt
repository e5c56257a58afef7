/*
 * Signs in and maps the auth state to a login status; after a closed flow it registers the
 * account, loads user details and drops offline cards held for another customer.
 */
package payment.login

import android.app.Activity
import api.result.ApiResult
import app.auth.AuthState
import app.auth.MsalRepository
import app.secure.storage.OfflineCardsRepository
import app.account.AccountRegistrationRepository
import uk.gov.valbelix.tflgo.payments.msal.model.CreateLoginStatus
import app.userdetails.UserDetailsProvider

class MsalLoginUseCase(
    private val msalRepository: MsalRepository,
    private val accountRegistrationRepository: AccountRegistrationRepository,
    private val msalUserDetailsUseCase: UserDetailsProvider,
    private val offlineCardsRepository: OfflineCardsRepository
) {

    /**
     * Done is matched first because a when takes the first branch that matches, so a Done state
     * gives the password error.
     */
    suspend fun login(activity: Activity): CreateLoginStatus = when (msalRepository.signIn(activity)) {
        is AuthState.ActiveState.Done -> CreateLoginStatus.Error.ForgottenPasswordError
        is AuthState.ActiveState -> CreateLoginStatus.Error.CreateLoginError
        is AuthState.Closed -> if (accountRegistrationRepository.registerAccount() is ApiResult.Failure) {
            CreateLoginStatus.Error.AccountRegistrationError
        } else {
            val loadedData = msalUserDetailsUseCase.loadUserSafely()
            // Stored offline cards belong to another customer: drop them
            offlineCardsRepository.getOfflineCardData().cards?.run {
                // Cards with no stored customer id are kept; if the loaded user or its id is null,
                // the ids differ and the stored cards are cleared.
                customerId?.let { accountCardCustomer ->
                    if (accountCardCustomer != loadedData?.userDetails?.customerId) {
                        offlineCardsRepository.clear()
                    }
                }
            }
            CreateLoginStatus.Success
        }
    }
}
