/*
 * Declares the Retrofit POST endpoints for checkout: a travel-card order, a pay-as-you-go order
 * and an authentication-response relay. Each returns a raw Response, so callers read the status
 * and error bodies themselves.
 */
package app.payments.checkout

import okhttp3.RequestBody
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.HeaderMap
import retrofit2.http.POST
import retrofit2.http.Path
import uk.gov.valbelix.tflgo.payments.checkout.model.BuyTravelCardOrderRequestDTO
import uk.gov.valbelix.tflgo.payments.checkout.model.OrderResponseDTO
import uk.gov.valbelix.tflgo.payments.checkout.model.PAYGOrderRequestDTO

interface CheckoutApi {

    @POST("Cards/Oyster/TravelProduct/Order")
    suspend fun buyTravelCard(
        @Body buyTravelCardOrderRequestDTO: BuyTravelCardOrderRequestDTO
    ): Response<OrderResponseDTO>

    /**
     * Retrofit substitutes miteViaNumber, URL-encoded, into the path.
     */
    @POST("cards/oyster/{Oystercardnum}/paygorder")
    suspend fun payAsYouGo(
        @Path("Oystercardnum") miteViaNumber: String,
        @Body paygOrderRequestDTO: PAYGOrderRequestDTO
    ): Response<OrderResponseDTO>

    /**
     * Headers are supplied per call, and the success body is discarded.
     */
    @POST("AuthResponse")
    suspend fun postAuthResponse(
        @HeaderMap headers: Map<String, String>,
        @Body body: RequestBody
    ): Response<Unit>

}
