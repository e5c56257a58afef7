package accountdeletion

import app.account.delete.DeleteAccountHandler
import app.config.flags.FeatureFlag

/**
 * Deletes the signed-in customer's account (the profile screen asks, after the user confirmed);
 * the request carries the session's delete token.
 */
class MsalUserDeleteUseCase(private val deleteAccountHandler: DeleteAccountHandler) {

    suspend fun deleteUser(): FeatureFlag = deleteAccountHandler.delete()
}
