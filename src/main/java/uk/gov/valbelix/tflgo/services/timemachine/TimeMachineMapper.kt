/*
 * Declares the four conversions from raw time machine responses to the app's entities. Two of them
 * turn lists of raw records into lists of snapshots or summaries, and two turn a single contents
 * response into one file record. TimeMachineService calls one of them on each value its requests
 * emit.
 */
package uk.gov.valbelix.tflgo.services.timemachine

import uk.gov.valbelix.tflgo.entities.timemachine.TimeMachineFile
import uk.gov.valbelix.tflgo.entities.timemachine.TimeMachineSnapshot
import uk.gov.valbelix.tflgo.entities.timemachine.TimeMachineSummary
import uk.gov.valbelix.tflgo.services.timemachine.rawresponses.RawContentsResponse
import uk.gov.valbelix.tflgo.services.timemachine.rawresponses.RawSnapShotResponse
import uk.gov.valbelix.tflgo.services.timemachine.rawresponses.RawSummaryContentResponse

interface TimeMachineMapper {
    fun mapTimeMachineSnapshotResponse(rawSnapShotResponse: List<RawSnapShotResponse>):List<TimeMachineSnapshot>
    fun mapTimeMachineSnapshotContentsResponse(rawContentsResponse: RawContentsResponse):TimeMachineFile
    fun mapTimeMachineSummaryDataResponse(rawSummaryContentResponse: List<RawSummaryContentResponse>):List<TimeMachineSummary>
    fun mapTimeMachineSummaryContentsResponse(rawContentsResponse: RawContentsResponse):TimeMachineFile
}
