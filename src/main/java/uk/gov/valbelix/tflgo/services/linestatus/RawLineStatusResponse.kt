/*
 * Groups the raw statuses of every line for one service type with three all-lines summary flags.
 */
package uk.gov.valbelix.tflgo.services.linestatus

data class RawLineStatusResponse(
    val serviceType: String,
    val allLinesClosed: Boolean,
    val allLinesGoodService: Boolean,
    val allLinesDisrupted: Boolean,
    val lines: List<RawLineStatus>
)
