/*
 * Passes time-machine requests through to TimeMachineRepository. For the combined request it
 * starts a snapshot fetch and a summary-file fetch and merges both into one bundle.
 */
package app.map

import app.repository.TimeMachineRepository
import io.reactivex.Single
import uk.gov.valbelix.tflgo.entities.timemachine.TimeMachineFile
import uk.gov.valbelix.tflgo.entities.timemachine.TimeMachineSummary

class TimeMachineInteractor(
    private val timeMachineRepository: TimeMachineRepository
) {

    fun getSnapshotsAndSummary(since: String, until: String, date: String): Single<TimeMachineSnapshotBundle> {
        val snapshots = timeMachineRepository.fetchSnapshotsBetween(since, until)
        // The summary is always read at ref "master", whatever the since and until values are.
        val summary = timeMachineRepository.fetchFileAtRef(date, "master")
        // Single.zip emits only after both sources succeed, and an error from either one fails the
        // result.
        return Single.zip(snapshots, summary, SnapshotSummaryZipper::invoke)
    }

    fun getFileAtRef(fileName: String, ref: String): Single<TimeMachineFile> {
        return timeMachineRepository.fetchFile(fileName, ref)
    }

    fun getFileWithToken(fileName: String, token: String): Single<List<TimeMachineSummary>> {
        return timeMachineRepository.fetchFileWithToken(fileName, token)
    }
}
