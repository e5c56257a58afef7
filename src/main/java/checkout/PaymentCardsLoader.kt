/*
 * Loads payment cards, preferring those fetched from the card API and falling back to the stored
 * offline cards on any error status. The offline data is read before the fetch on every call, and
 * the withError flag in the result is true only for the fallback.
 */
package checkout

import app.oyster.status.MiteViaApi
import app.secure.storage.OfflineCardsRepository
import uk.gov.valbelix.tflgo.securestorage.model.MiteViaStatus

class PaymentCardsLoader(
    private val oysterRepository: MiteViaApi,
    private val offlineCardsRepository: OfflineCardsRepository
) {

    suspend fun loadPaymentCards(): PaymentCardsResult {
        val offlineCardData = offlineCardsRepository.getOfflineCardData()
        // This when has no else branch, so each status type must be listed here for the expression
        // to compile.
        return when (val oysterCards = oysterRepository.fetchCards()) {
            // Any failure falls back to the stored offline cards
            MiteViaStatus.Error.InvalidRequest,
            MiteViaStatus.Error.Offline,
            MiteViaStatus.Error.ServerError,
            MiteViaStatus.Error.SystemError,
            MiteViaStatus.Error.Unknown,
            MiteViaStatus.Error.UnAuthorisedError -> PaymentCardsResult.Success(offlineCardData.cards!!.paymentCards, true)

            is MiteViaStatus.Success -> PaymentCardsResult.Success(oysterCards.paymentCards, false)
        }
    }
}
