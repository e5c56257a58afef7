/*
 * Declares the contract for persisting the signed-in user, the delete token, an auto-logout flag
 * and offline card data.
 */
package app.securestorage

import uk.gov.valbelix.tflgo.securestorage.mitevia.model.OfflineCardData
import uk.gov.valbelix.tflgo.securestorage.mitevia.model.UserCards
import uk.gov.valbelix.tflgo.securestorage.user.model.MSALUser

interface SecureUserStorage {
    fun clearCards()
    fun saveCards(userCards:UserCards)

    fun saveUserDetails(msalUser: MSALUser?)

    fun saveMsalUser(msalUser: MSALUser?)

    fun clearDeleteAccessToken()

    fun saveDeleteAccessToken(deleteToken: String?)

    /**
     * In EncryptedUserSessionStore, null means no token, tenant id or account is stored.
     */
    fun getMsalUser(): MSALUser?

    fun getOfflineCardData(): OfflineCardData

    //boolean represents isAutoLogout
    fun setAutoLoggedOut(boolean: Boolean)
    fun isAutoLoggedOut():Boolean
}
