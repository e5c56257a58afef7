package app.linestatus

import app.repository.LineStatusRepository

import java.util.concurrent.TimeUnit

import io.reactivex.Single

class AllLinesStatusUseCase(private val lineStatusRepository: LineStatusRepository) {

    fun getAllLinesStatus() = lineStatusRepository.getAllLinesStatus()

    /**
     * Reads the cached status, unlike getAllLinesStatus, and maps it with its lastUpdated time
     * before timeout(30, SECONDS).
     */
    fun getAllLinesStatusWithTimeout(): Single<AllLinesStatus> =
        lineStatusRepository.getCachedLinesStatus()
            .map { AllLinesStatus(it.data, it.lastUpdated) }
            .timeout(30, TimeUnit.SECONDS)
}
