package app.repository

import io.reactivex.Single
import uk.gov.valbelix.tflgo.entities.CachedObject
import uk.gov.valbelix.tflgo.entities.disruptions.GlobalLinesStatus

/**
 * Status of every line. app.linestatus.cache.LineStatusCache is the implementation.
 */
interface LineStatusRepository {
    /**
     * A cached status while it is fresh, else a new fetch.
     */
    fun getAllLinesStatus(): Single<GlobalLinesStatus>

    /**
     * Fetches first and falls back to the cached status; carries the time it was fetched.
     */
    fun getCachedLinesStatus(): Single<CachedObject<GlobalLinesStatus>>

    // The names other callers read the same two by.

    fun getGlobalLinesStatus(): Single<GlobalLinesStatus> = getAllLinesStatus()

    fun getLinesStatus(): Single<GlobalLinesStatus> = getAllLinesStatus()

    fun getLineStatus(): Single<GlobalLinesStatus> = getAllLinesStatus()

    fun getCachedLineStatus(): Single<CachedObject<GlobalLinesStatus>> = getCachedLinesStatus()
}
