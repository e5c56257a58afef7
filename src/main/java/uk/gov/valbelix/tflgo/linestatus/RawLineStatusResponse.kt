/*
 * Wraps a list of line statuses with a service type and three all-lines flags.
 */
package uk.gov.valbelix.tflgo.linestatus

data class RawLineStatusResponse(
    val serviceType: String,
    val allLinesClosed: Boolean,
    val allLinesGoodService: Boolean,
    val allLinesDisrupted: Boolean,
    val lines: List<RawLineStatus>
)
