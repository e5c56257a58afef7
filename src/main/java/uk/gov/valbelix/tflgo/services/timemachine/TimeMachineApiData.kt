/*
 * Retrofit interface for time-machine data. It streams a raw file from an absolute URL and fetches
 * a summary list by file name, and both calls pass a token query parameter.
 */
package uk.gov.valbelix.tflgo.services.timemachine

import okhttp3.ResponseBody

import retrofit2.Response
import retrofit2.http.GET
import retrofit2.http.Path
import retrofit2.http.Query
import retrofit2.http.Streaming
import retrofit2.http.Url

import io.reactivex.Single

import uk.gov.valbelix.tflgo.services.timemachine.rawresponses.RawSummaryContentResponse

interface TimeMachineApiData {

    /**
     * Streams the raw data file found at [url]
     */
    @GET
    @Streaming
    suspend fun downloadDataFileRaw(
        @Url url: String,
        @Query("token") token: String
    ): Response<ResponseBody>

    /**
     * Unlike downloadDataFileRaw, this call is not suspending and returns an RxJava Single; its
     * path is resolved against the base URL.
     */
    @GET("tfl-flat-data-summary/master/summary/{fileName}")
    fun timeMachineSummaryData(
        @Path("fileName") fileName: String,
        @Query("token") token: String
    ): Single<List<RawSummaryContentResponse>>
}
