/*
 * Declares four line colour constants, including a None value.
 */
package uk.gov.valbelix.tflgo.securestorage.history.model

enum class OysterLineColor {
    Central, Tram, RiverBus, None
}
