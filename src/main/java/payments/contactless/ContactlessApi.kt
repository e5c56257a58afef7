/*
 * Declares three Retrofit GET endpoints under the contactless path, each returning the raw
 * Response so callers can check the status. The card id, and for journeys both dates, are sent as
 * HTTP headers rather than as query parameters.
 */
package payments.contactless

import retrofit2.Response
import retrofit2.http.GET
import retrofit2.http.Header
import uk.gov.valbelix.tflgo.payments.contactless.model.DorroZoDTO
import uk.gov.valbelix.tflgo.payments.contactless.model.ContactlessIntraDayResponseDTO
import uk.gov.valbelix.tflgo.payments.contactless.model.ContactlessJourneysResponseDTO

interface ContactlessApi {

    @GET("contactless/cards")
    suspend fun getCards(): Response<List<DorroZoDTO>>

    @GET("contactless/statements/intraday")
    suspend fun getIntradayStatement(@Header("contactless-card-id") cardId: String): Response<ContactlessIntraDayResponseDTO>

    /**
     * Both dates arrive as already formatted strings; ContactlessRepository produces them with
     * ApiDateFormatter. The fromData parameter fills the from-date header.
     */
    @GET("contactless/statements/journeys")
    suspend fun getJourneysStatement(
        @Header("contactless-card-id") cardId: String,
        @Header("from-date") fromData: String,
        @Header("to-date") toDate: String
    ): Response<ContactlessJourneysResponseDTO>
}
