package uk.gov.valbelix.tflgo.services.timemachine

import retrofit2.http.GET
import retrofit2.http.Path
import retrofit2.http.Query

import io.reactivex.Single

import uk.gov.valbelix.tflgo.services.timemachine.rawresponses.RawContentsResponse
import uk.gov.valbelix.tflgo.services.timemachine.rawresponses.RawSnapShotResponse

/**
 * Relative paths resolve against the base URL given to TimeMachineApiFactory.createApi. since and
 * until use encoded = true, so callers must pass them already URL-encoded. The summary path
 * appends ".json" to date, so date must not include the extension.
 */
interface TimeMachineApi {

    /**
     * Gets a list of snapshots, the limit will be determined by the [perPage] param
     * @param perPage limit of items to return
     * @param since start date for date range query
     * @param until end date for date range query
     */
    @GET("TfL-Flat-Data/commits")
    fun timeMachineSnapshot(
        @Query("per_page") perPage: Int = 100,
        @Query("since", encoded = true) since: String,
        @Query("until", encoded = true) until: String
    ): Single<List<RawSnapShotResponse>>

    /**
     * Returns content of snapshot passed in via [filename]
     * @param filename name of the snapshot file
     * @param ref What reference should it load from, defaults to master
     */
    @GET("TfL-Flat-Data/contents/{filename}")
    fun timeMachineSnapshotContents(
        @Path("filename") filename: String,
        @Query("ref") ref: String = "master"
    ): Single<RawContentsResponse>

    /**
     * Returns summary for a given date
     * @param date date of the summary
     * @param ref What reference should it load from, defaults to master
     */
    @GET("tfl-flat-data-summary/contents/summary/{date}.json")
    fun timeMachineSummaryContents(
        @Path("date") date: String,
        @Query("ref") ref: String = "master"
    ): Single<RawContentsResponse>
}
