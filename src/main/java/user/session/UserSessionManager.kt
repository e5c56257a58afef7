package user.session

import app.ui.CoreUiProvider
import app.storage.KeyValueStore
import app.paymentcard.PaymentCardStorage
import uk.gov.valbelix.tflgo.securestorage.user.model.MSALUser
import uk.gov.valbelix.tflgo.securestorage.user.model.UserDetails
import app.securestorage.SecureSettings

/**
 * Manages user token
 */
class UserSessionManager(
    private val userRepository: SecureSettings,
    private val secureHistoryStorage: KeyValueStore,
    private val paymentCardStorage: PaymentCardStorage,
    private val coreUiProvider: CoreUiProvider,
) {

    fun getUser(): MSALUser? = userRepository.getUser()

    fun hasUser(): Boolean = userRepository.getUser() != null

    /**
     * Indicates if user is signed in.
     */
    fun isSignedIn(): Boolean = userRepository.hasSession()

    fun setToken(token: String?) = userRepository.setToken(token)

    fun setUser(user: MSALUser) {
        userRepository.setUser(user)
    }

    /**
     * Clears user session.
     *
     * @param clearTokens Whether or not to clear retained tokens.
     */
    fun clearSession(clearTokens: Boolean = false) {
        // All the clears below come before markAutoLoggedOut(), which runs last so the persisted
        // state includes every one of them.
        userRepository.clearTokens(clearTokens)
        coreUiProvider.setLoggedOut(true)
        userRepository.setUser(null)
        userRepository.setUserDetails(null)
        secureHistoryStorage.clear()
        paymentCardStorage.clear()
        userRepository.markAutoLoggedOut()
    }

    fun updateUserDetails(userDetails: UserDetails): MSALUser {
        // Throws if no user is stored, so call this only once a user has been set.
        val updatedUser = userRepository.getUser()!!.copy(userDetails = userDetails)
        userRepository.setUserDetails(updatedUser)
        userRepository.clearTokens(clearRetainedTokens = false)
        return updatedUser
    }

    fun replaceUser(user: MSALUser) {
        val storedUser = userRepository.getUser()
        // Keeps the stored user's details instead of the incoming ones. With no stored user, the
        // details become null.
        val userToStore = user.copy(userDetails = storedUser?.userDetails)
        userRepository.setUser(userToStore)
    }
}
