/*
 * Declares the one Retrofit GET call that fetches the Android app version resource.
 */
package uk.gov.valbelix.tflgo.services.appversion

import retrofit2.http.GET
import io.reactivex.Single

interface AppVersionApi {

    @GET("resources/versions/android")
    fun appVersion(): Single<RawAppVersionResponse>
}
