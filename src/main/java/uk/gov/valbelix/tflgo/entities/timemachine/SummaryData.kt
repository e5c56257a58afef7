/*
 * Summary for one filename whose total, lineids and details may each be null.
 */
package uk.gov.valbelix.tflgo.entities.timemachine

data class SummaryData(
    val filename: String,
    val total: Int?,
    val lineids: List<String>?,
    val details: List<Detail>?
)
