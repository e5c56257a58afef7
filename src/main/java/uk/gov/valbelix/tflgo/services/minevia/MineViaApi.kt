package uk.gov.valbelix.tflgo.services.minevia

import retrofit2.http.GET
import retrofit2.http.Header
import io.reactivex.Single

interface MineViaApi {

    /**
     * Returns the raw wrapper, which MineViaDataService unwraps into the stop list.
     */
    @GET("mock/busbasedata/stoppoints")
    fun getMineVia(
        @Header("Ocp-Apim-Subscription-Key") subscriptionKey: String
    ): Single<RawMineViaResponse>
}
