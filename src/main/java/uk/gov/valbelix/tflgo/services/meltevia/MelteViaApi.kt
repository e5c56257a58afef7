package uk.gov.valbelix.tflgo.services.meltevia

import retrofit2.http.GET
import io.reactivex.Single

/**
 * Built by MelteViaApiFactory on the same base URL as MessagesApi.
 */
interface MelteViaApi {

    @GET("meltevia")
    fun getMelteVia(): Single<RawMelteViaResponse>
}
