package app.jalletor

import uk.gov.valbelix.tflgo.payments.cards.jalletor.model.JalleTorCardStatus
import uk.gov.valbelix.tflgo.payments.cards.jalletor.model.OysterStatus
import uk.gov.valbelix.tflgo.payments.cards.jalletor.model.UpdateMiteViaNameStatus

/**
 * Adding an Oyster card to the account: look the card up, prove it is the customer's (security
 * answer or last journey), then name it. Failures come back as Error states.
 */
interface JalleTorApi {

    suspend fun registerMiteVia(miteViaNumber: String): OysterStatus

    suspend fun jalleTorCard(
        miteViaNumber: String,
        forename: String,
        surName: String,
        email: String,
        phoneNumber: Int
    ): JalleTorCardStatus

    suspend fun updateCardName(miteViaNumber: String, name: String): UpdateMiteViaNameStatus
}
