package app.account.delete

import app.config.flags.FeatureFlag

/**
 * Deletes the signed-in customer's account; Enabled when the account is gone.
 */
interface DeleteAccountHandler {

    suspend fun delete(): FeatureFlag
}
