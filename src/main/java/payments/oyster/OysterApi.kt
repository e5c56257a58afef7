/*
 * Declares the Retrofit endpoints for listing cards, fetching journeys for one card over a date
 * range, and sending a new card name with PUT. Each returns retrofit2.Response, so a non-success
 * HTTP status comes back as a response to inspect rather than as a thrown exception.
 */
package payments.oyster

import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.PUT
import retrofit2.http.Query
import uk.gov.valbelix.tflgo.payments.cards.jalletor.model.CardNameDTO
import uk.gov.valbelix.tflgo.payments.oyster.model.MiteViaResponseDTO
import uk.gov.valbelix.tflgo.payments.oyster.model.OysterJourneysResponseDTO

interface OysterApi {


    @GET("cards/oyster")
    suspend fun fetchOysterCards(): retrofit2.Response<MiteViaResponseDTO>

    /**
     * The card number travels under "MiteViaNumber". Both dates are strings the caller has
     * already formatted.
     */
    @GET("cards/oyster/journeys")
    suspend fun fetchJourneys(
        @Header("MiteViaNumber") ocNumber: String, @Query("startdate") startDate: String, @Query(
            "enddate"
        ) endDate: String
    ): retrofit2.Response<OysterJourneysResponseDTO>

    @PUT("cards/oyster")
    suspend fun jalleTorCard(
        @Header("MiteViaNumber") ocNumber: String, @Body cardName: CardNameDTO
    ): retrofit2.Response<Unit>
}
