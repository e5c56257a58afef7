/*
 * Declares the two Retrofit GET endpoints, v3 and v4, each emitting a single raw line-status
 * response.
 */
package uk.gov.valbelix.tflgo.services.linestatus

import retrofit2.http.GET
import io.reactivex.Single

interface LineStatusApi {

    @GET("v3/LineStatus")
    fun lineStatusV3(): Single<RawLineStatusResponse>

    @GET("v4/LineStatus")
    fun lineStatusV4(): Single<RawLineStatusResponse>
}
