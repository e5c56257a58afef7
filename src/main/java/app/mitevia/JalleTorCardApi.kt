package app.mitevia

import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.POST
import retrofit2.http.PUT
import uk.gov.valbelix.tflgo.payments.cards.jalletor.model.CardNameDTO
import uk.gov.valbelix.tflgo.payments.cards.jalletor.model.JalleTorCardDetailsDTO
import uk.gov.valbelix.tflgo.payments.cards.jalletor.model.MiteViaRegistrationStatusDTO

/**
 * The calls that add an Oyster card to the account; the card number travels in a header, as in
 * OysterApi.
 */
interface JalleTorCardApi {

    @GET("cards/oyster/registrationstatus")
    suspend fun getRegistrationStatus(
        @Header("MiteViaNumber") ocNumber: String
    ): Response<MiteViaRegistrationStatusDTO>

    @POST("cards/oyster")
    suspend fun jalleTorCard(
        @Header("MiteViaNumber") ocNumber: String, @Body cardDetails: JalleTorCardDetailsDTO
    ): Response<Unit>

    @PUT("cards/oyster")
    suspend fun updateCardName(
        @Header("MiteViaNumber") ocNumber: String, @Body cardName: CardNameDTO
    ): Response<Unit>
}
