package app.secure.storage

import uk.gov.valbelix.tflgo.securestorage.mitevia.model.OfflineCardData
import uk.gov.valbelix.tflgo.securestorage.mitevia.model.UserCards

/**
 * The cards of the signed-in customer kept on the device, so the card screens can show them
 * offline.
 */
interface OfflineCardsRepository {

    fun clear()

    fun saveCards(userCards: UserCards)

    fun getOfflineCardData(): OfflineCardData
}
