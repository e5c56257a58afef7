/*
 * A summary entry with a total, a filename, line ids and per-line details, where every field may
 * be null.
 */
package uk.gov.valbelix.tflgo.services.timemachine.rawresponses

data class RawSummaryContent (

    val total :Int?,
    val filename :String?,
    val lineids :List<String>?,
    val details :List<RawSummaryContentDetail>?
)
