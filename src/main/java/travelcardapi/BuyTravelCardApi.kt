package travelcardapi

import retrofit2.Response
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.Query
import uk.gov.valbelix.tflgo.payments.oyster.model.TravelCardProductResponseDTO
import uk.gov.valbelix.tflgo.payments.travelcard.model.BuyTravelCardDetailsResponseDTO

/**
 * Results are wrapped in Response, so HTTP error codes reach the caller instead of throwing.
 */
interface BuyTravelCardApi {

    @GET("Cards/Oyster/TravelProduct/Options")
    suspend fun getTravelCardOptions(): Response<BuyTravelCardDetailsResponseDTO>

    /**
     * The card number travels under "MiteViaNumber", as in the other Oyster calls; the start date
     * is a string the caller has already formatted.
     */
    @GET("Cards/Oyster/TravelProduct")
    suspend fun getTravelCardProduct(
        @Header("MiteViaNumber") ocNumber: String,
        @Query("ticketType") ticketType: String,
        @Query("duration") duration: String,
        @Query("startDate") startDate: String,
        @Query("fromZone") fromZone: String,
        @Query("toZone") toZone: String
    ): Response<TravelCardProductResponseDTO>
}
