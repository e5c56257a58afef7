/*
 * Retrofit endpoint that fetches the remote configuration with a GET to appconfiguration.
 */
package uk.gov.valbelix.tflgo.services.config

import retrofit2.http.GET

interface RemoteConfigApi {

    @GET("appconfiguration")
    suspend fun getRemoteConfig(): RawRemoteConfig
}
