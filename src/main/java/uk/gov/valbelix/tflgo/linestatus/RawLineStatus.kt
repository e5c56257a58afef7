/*
 * Describes one line by id, name, issue flag, service message and disruptions.
 */
package uk.gov.valbelix.tflgo.linestatus

data class RawLineStatus(
    val id: String,
    val name: String,
    val hasIssues: Boolean,
    val serviceMessage: RawLineServiceMessage,
    val disruptions: List<RawLineDisruption>
)
