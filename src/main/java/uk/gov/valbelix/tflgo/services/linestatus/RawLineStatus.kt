/*
 * Holds one line's raw status: closure, issues flag, service message and disruptions.
 */
package uk.gov.valbelix.tflgo.services.linestatus

data class RawLineStatus(
    val id: String,
    val name: String,
    val isClosed: Boolean,
    val hasIssues: Boolean,
    val serviceMessage: RawLineServiceMessage,
    val disruptions: List<RawLineDisruption>
)
