/*
 * Retrofit endpoints for step-free disruptions on the v3 or v5 path, both parsed into the same raw
 * response.
 */
package uk.gov.valbelix.tflgo.services.stepfreedisruption

import retrofit2.http.GET
import io.reactivex.Single

interface ObdeVioDisruptionApi {

    @GET("v3/stepfreedisruptions")
    fun requestDisruptionsV3(): Single<RawObdeVioDisruptionResponse>

    @GET("v5/stepfreedisruptions")
    fun requestDisruptionsV5(): Single<RawObdeVioDisruptionResponse>
}
