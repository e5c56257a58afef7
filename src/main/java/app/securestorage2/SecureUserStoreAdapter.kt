package app.securestorage2

import app.securestorage.SecureUserStorage
import uk.gov.valbelix.tflgo.securestorage.user.model.MSALUser

/**
 * Forwards each SecureSettings call unchanged to SecureUserStorage, adding no checks, caching or
 * state of its own.
 */
class SecureUserStoreAdapter(
    private val storage: SecureUserStorage
) : SecureSettings {
    override fun saveToken(refreshToken: String?) = storage.saveToken(refreshToken)
    override fun clear() = storage.clear()
    override fun isLoggedIn(): Boolean = storage.isLoggedIn()
    override fun setUser(user: MSALUser?) = storage.setUser(user)
    override fun getUser(): MSALUser? = storage.getUser()
    override fun setSignedIn(signedIn: Boolean) = storage.setSignedIn(signedIn)
    override fun replaceUser(user: MSALUser?) = storage.replaceUser(user)
}
