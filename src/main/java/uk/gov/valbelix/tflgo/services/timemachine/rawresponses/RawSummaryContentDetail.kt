/*
 * Pairs a line id with its total, and either one may be null.
 */
package uk.gov.valbelix.tflgo.services.timemachine.rawresponses

data class RawSummaryContentDetail(
    val total: Int?,
    val lineid: String?
)
