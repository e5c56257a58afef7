/*
 * Declares the streamed download of the map data zip, sending an entity tag in If-None-Match for a
 * conditional fetch.
 */
package uk.gov.valbelix.tflgo.services.mapdata

import okhttp3.ResponseBody
import retrofit2.Response
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.Streaming

interface MapDataApi {

    @GET("/v3/ResourceData.zip")
    @Streaming
    suspend fun requestMapDataZip(@Header("If-None-Match") eTag: String): Response<ResponseBody>
}
