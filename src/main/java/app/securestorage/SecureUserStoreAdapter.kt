/*
 * Implements SecureSettings by forwarding each call to SecureUserStorage; a session exists exactly
 * when a user is stored.
 */
package app.securestorage

import uk.gov.valbelix.tflgo.securestorage.user.model.MSALUser

class SecureUserStoreAdapter(
    private val storage: SecureUserStorage
) : SecureSettings {
    override fun setToken(token: String?) = storage.saveDeleteAccessToken(token)
    /**
     * With clearRetainedTokens false, nothing is cleared.
     */
    override fun clearTokens(clearRetainedTokens: Boolean) { if (clearRetainedTokens) storage.clearDeleteAccessToken() }
    override fun hasSession(): Boolean = storage.getMsalUser() != null
    override fun setUser(user: MSALUser?) = storage.saveMsalUser(user)
    override fun getUser(): MSALUser? = storage.getMsalUser()
    override fun markAutoLoggedOut() = storage.setAutoLoggedOut(true)
    override fun setUserDetails(user: MSALUser?) = storage.saveUserDetails(user)
}
