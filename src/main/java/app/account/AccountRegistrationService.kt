/*
 * Runs the registration POST through the inherited callApi helper and returns what callApi yields.
 */
package app.account

import api.result.SafeApiCall

class AccountRegistrationService(
    private val accountRegistrationApi: AccountRegistrationApi
) : SafeApiCall() {

    suspend fun registerAccount() = callApi {
        accountRegistrationApi.registerAccount()
    }
}
