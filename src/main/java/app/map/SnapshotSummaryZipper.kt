/*
 * Combines a snapshot list and a summary file into one TimeMachineSnapshotBundle. It is shaped as
 * a two-argument function so it can serve as a zip combiner.
 */
package app.map

import uk.gov.valbelix.tflgo.entities.timemachine.TimeMachineFile
import uk.gov.valbelix.tflgo.entities.timemachine.TimeMachineSnapshot

object SnapshotSummaryZipper : Function2<List<TimeMachineSnapshot>, TimeMachineFile, TimeMachineSnapshotBundle> {

  override fun invoke(snapshots: List<TimeMachineSnapshot>, summary: TimeMachineFile): TimeMachineSnapshotBundle {
    return TimeMachineSnapshotBundle(snapshots, summary)
  }

}
