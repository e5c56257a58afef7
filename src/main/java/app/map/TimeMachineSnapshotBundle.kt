/*
 * Pairs the snapshot list with the summary file so that both travel as one Single result.
 */
package app.map

import uk.gov.valbelix.tflgo.entities.timemachine.TimeMachineFile
import uk.gov.valbelix.tflgo.entities.timemachine.TimeMachineSnapshot

class TimeMachineSnapshotBundle(
    val timeMachineSnapshot: List<TimeMachineSnapshot>,
    val timeMachineSummary: TimeMachineFile
)
