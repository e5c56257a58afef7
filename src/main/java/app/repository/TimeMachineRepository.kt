package app.repository

import io.reactivex.Single
import uk.gov.valbelix.tflgo.entities.timemachine.TimeMachineFile
import uk.gov.valbelix.tflgo.entities.timemachine.TimeMachineSnapshot
import uk.gov.valbelix.tflgo.entities.timemachine.TimeMachineSummary

/**
 * Snapshots of past data for the developer time machine. app.timemachine.TimeMachineRepository is
 * the implementation.
 */
interface TimeMachineRepository {
    fun fetchSnapshotsBetween(since: String, until: String): Single<List<TimeMachineSnapshot>>

    /**
     * A data file as it was at a commit.
     */
    fun fetchFile(fileName: String, ref: String): Single<TimeMachineFile>

    /**
     * The summary of one day at a commit.
     */
    fun fetchFileAtRef(date: String, ref: String): Single<TimeMachineFile>

    fun fetchFileWithToken(fileName: String, token: String): Single<List<TimeMachineSummary>>
}
