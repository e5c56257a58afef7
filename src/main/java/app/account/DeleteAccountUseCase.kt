/*
 * Runs the delete request through callApi, inherited from SafeApiCall, and returns its result.
 */
package app.account

import api.result.SafeApiCall

class DeleteAccountUseCase (private val deleteAccountApi: DeleteAccountApi) : SafeApiCall() {

    suspend fun deleteAccount() =
        callApi { deleteAccountApi.deleteAccount() }

}
