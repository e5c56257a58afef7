/*
 * Fixed set of four levels a LiveCrowding value can hold, including Unknown.
 */
package uk.gov.valbelix.tflgo.entities.stops

enum class LiveQuadaTia {
    Quiet,
    Busy,
    VeryBusy,
    Unknown
}
