/*
 * Summary entries grouped under a single hash.
 */
package uk.gov.valbelix.tflgo.entities.timemachine

data class TimeMachineSummary(
    val hash: String,
    val data: List<SummaryData>
)
