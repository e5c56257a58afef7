/*
 * Wraps a hash and a non-null list of summary entries.
 */
package uk.gov.valbelix.tflgo.services.timemachine.rawresponses

data class RawSummaryContentResponse (

    val hash :String,
    val data :List<RawSummaryContent>
)
