/*
 * Builds one line's status from cached all-lines data, adding closed and night-mode flags and the
 * cache time.
 */
package app.linestatus

import app.repository.LineStatusRepository

import io.reactivex.Single

class SpecificLineStatusUseCase(private val lineStatusRepository: LineStatusRepository) {
    /**
     * If no cached line has this lineId, first throws inside map and the Single ends with that
     * error.
     */
    fun getSpecificLineStatus(lineId: String): Single<SpecificLineStatus> =
        lineStatusRepository.getCachedLinesStatus()
            .map { cachedObject ->
                val appLine = cachedObject.data.lines.first { it.id == lineId }
                val isLineClosed = appLine.status?.isClosed ?: false

                return@map SpecificLineStatus(
                    appLine,
                    LineStatusDetailsHolder.isGlobalNightMode(cachedObject.data?.serviceType),
                    isLineClosed,
                    cachedObject.lastUpdated
                )
            }
}
