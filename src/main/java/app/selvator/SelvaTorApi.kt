package app.selvator

import retrofit2.Response
import retrofit2.http.GET
import uk.gov.valbelix.tflgo.payments.status.model.SelvaTorResponseDTO

/**
 * Interface mapping the outage messages endpoint to the layer that can use it
 *
 */
interface SelvaTorApi {

    /**
     * End point to check for Oyster and contactless outage messages
     */
    @GET("oystercontactlessoutagemessages")
    suspend fun getSelvaTor(): Response<SelvaTorResponseDTO>
}
