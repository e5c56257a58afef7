/*
 * Adapts TimeMachineService to the app's TimeMachineRepository interface, mapping each method to
 * one service call with its arguments in the same order.
 */
package app.timemachine

import io.reactivex.Single
import uk.gov.valbelix.tflgo.entities.timemachine.TimeMachineFile
import uk.gov.valbelix.tflgo.entities.timemachine.TimeMachineSnapshot
import uk.gov.valbelix.tflgo.entities.timemachine.TimeMachineSummary
import uk.gov.valbelix.tflgo.services.timemachine.TimeMachineService

/**
 * Passes each call to [TimeMachineService] as it is, with no caching.
 */
class TimeMachineRepository(
    private val timeMachineService: TimeMachineService
) : app.repository.TimeMachineRepository {

    /**
     * since and until go through unchanged as strings; nothing here parses or checks them.
     */
    override fun fetchSnapshotsBetween(since: String, until: String): Single<List<TimeMachineSnapshot>> =
        timeMachineService.getTimeMachineSnapshot(since, until)

    override fun fetchFile(fileName: String, ref: String): Single<TimeMachineFile> =
        timeMachineService.getTimeMachineSnapshotContents(fileName, ref)

    /**
     * Calls the summary contents endpoint, with date as its first argument.
     */
    override fun fetchFileAtRef(date: String, ref: String): Single<TimeMachineFile> =
        timeMachineService.getTimeMachineSummaryContents(date, ref)

    /**
     * Yields a list of summaries rather than a single file.
     */
    override fun fetchFileWithToken(fileName: String, token: String): Single<List<TimeMachineSummary>> =
        timeMachineService.getTimeMachineSummary(fileName, token)
}
