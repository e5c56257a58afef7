/*
 * Deletes the account through the use case and maps the result to a flag: Enabled only for
 * ApiResult.Success, otherwise Disabled.
 */
package app.account.delete

import api.result.ApiResult
import app.config.flags.FeatureFlag

class DeleteAccountAction(
    private val deleteAccountService: app.account.DeleteAccountUseCase
) : DeleteAccountHandler {

    override suspend fun delete(): FeatureFlag =
        if (deleteAccountService.deleteAccount() is ApiResult.Success) FeatureFlag.Enabled.INSTANCE
        else FeatureFlag.Disabled.INSTANCE
}
