package app.securestorage

import uk.gov.valbelix.tflgo.securestorage.user.model.MSALUser

/**
 * The signed-in user's session as the session manager and the API clients see it.
 */
interface SecureSettings {

    fun getUser(): MSALUser?

    /**
     * The same user as getUser; the API clients ask under this name.
     */
    fun getMsalUser(): MSALUser? = getUser()

    /**
     * A null user ends the stored session.
     */
    fun setUser(user: MSALUser?)

    /**
     * Whether a user's session is stored, so the user is signed in.
     */
    fun hasSession(): Boolean

    /**
     * Keeps the token that the account-deletion API takes.
     */
    fun setToken(token: String?)

    /**
     * Stores the user's details beside the session; null removes them.
     */
    fun setUserDetails(user: MSALUser?)

    /**
     * @param clearRetainedTokens Whether the retained delete token goes too.
     */
    fun clearTokens(clearRetainedTokens: Boolean)

    /**
     * Records that the session has ended, after the rest of it was cleared.
     */
    fun markAutoLoggedOut()
}
