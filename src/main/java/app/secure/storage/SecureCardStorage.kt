/*
 * Implements OfflineCardsRepository by passing each call unchanged to the SecureUserStorage given
 * at construction, so clearing, saving and reading offline card data all act on that single store.
 */
package app.secure.storage

import app.securestorage.SecureUserStorage
import uk.gov.valbelix.tflgo.securestorage.mitevia.model.OfflineCardData
import uk.gov.valbelix.tflgo.securestorage.mitevia.model.UserCards

/**
 * Secure card storage that uses SecureUserStorage to save cards data
 */
class SecureCardStorage(msalSecureUserStorage: SecureUserStorage) : OfflineCardsRepository {

    private val storage: SecureUserStorage = msalSecureUserStorage

    override fun clear() = storage.clearCards()

    override fun saveCards(userCards: UserCards) = storage.saveCards(userCards)

    override fun getOfflineCardData(): OfflineCardData = storage.getOfflineCardData()

}
