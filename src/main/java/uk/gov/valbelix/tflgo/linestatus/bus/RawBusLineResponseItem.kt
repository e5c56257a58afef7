/*
 * Holds one bus line's id and name together with its list of statuses.
 */
package uk.gov.valbelix.tflgo.linestatus.bus

data class RawBusLineResponseItem(
    val id: String,
    val name: String,
    val lineStatuses: List<RawBusStatus>
)
