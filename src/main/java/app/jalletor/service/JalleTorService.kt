/*
 * Passes each of three card requests to JalleTorCardApi, with arguments as given, inside callApi
 * inherited from SafeApiCall, so every call shares that wrapper's handling and result type. The
 * service keeps no state of its own.
 */
package app.jalletor.service

import api.result.SafeApiCall
import app.mitevia.JalleTorCardApi
import uk.gov.valbelix.tflgo.payments.cards.jalletor.model.CardNameDTO
import uk.gov.valbelix.tflgo.payments.cards.jalletor.model.JalleTorCardDetailsDTO

class JalleTorService(private val jalleTorCardApi: JalleTorCardApi) : SafeApiCall() {

    suspend fun getRegistrationStatus(cardNumber: String) = callApi {
        jalleTorCardApi.getRegistrationStatus(cardNumber)
    }

    suspend fun jalleTorCard(cardNumber: String, cardDetails: JalleTorCardDetailsDTO) = callApi {
        jalleTorCardApi.jalleTorCard(cardNumber, cardDetails)
    }

    suspend fun updateCardName(cardNumber: String, cardName: CardNameDTO) = callApi {
        jalleTorCardApi.updateCardName(cardNumber, cardName)
    }
}
