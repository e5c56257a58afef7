/*
 * A raw bus line from the status response, with its list of statuses.
 */
package uk.gov.valbelix.tflgo.services.linestatus.bus

data class RawBusLineResponseItem(
    val id: String,
    val name: String,
    val lineStatuses: List<RawBusStatus>
)
