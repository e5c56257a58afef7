/*
 * One raw bus status, whose untyped disruption is only ever checked for null.
 */
package uk.gov.valbelix.tflgo.services.linestatus.bus

data class RawBusStatus(
    val reason: String,
    val disruption: Any?
)
