package app.linestatus3

import repository.LineStatusRepository

import java.util.concurrent.TimeUnit

import io.reactivex.Single

class AllLinesStatusUseCase(private val lineStatusRepository: LineStatusRepository) {

    fun getAllLinesStatus() = lineStatusRepository.getAllLinesStatus()

    /**
     * Reads the cached status, unlike getAllLinesStatus, and maps it with its lastUpdated time
     * before x(30, SECONDS).
     */
    fun getAllLinesStatusWithTimeout(): Single<AllLinesStatus> =
        lineStatusRepository.getCachedLinesStatus()
            .l { AllLinesStatus(it.data, it.lastUpdated) }
            .x(30, TimeUnit.SECONDS)
}
