/*
 * Pairs a reason string with a disruption value that is untyped and nullable.
 */
package uk.gov.valbelix.tflgo.linestatus.bus

data class RawBusStatus(
    val reason: String,
    val disruption: Any?
)
