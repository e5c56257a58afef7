/*
 * A commit sha and its date, identifying one stored snapshot.
 */
package uk.gov.valbelix.tflgo.entities.timemachine

data class TimeMachineSnapshot(
    val sha: String,
    val date: String
)
