package app.account3

import api.result.SafeApiCall
import app.account.AccountRegistrationApi

class AccountRegistrationRepository(
    private val accountRegistrationApi: AccountRegistrationApi
) : SafeApiCall() {

    /**
     * Results come back in whatever form SafeApiCall.callApi produces.
     */
    suspend fun registerAccount() = callApi {
        accountRegistrationApi.registerAccount()
    }
}
