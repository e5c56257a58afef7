/*
 * Holds the raw arrivals payload split by transport mode; every section is nullable, and the
 * mapper skips any section that is null.
 */
package uk.gov.valbelix.tflgo.services.arrivals

data class RawArrivalsResponse(
    val bus: RawBusArrivalsResponse?,
    val tube: RawCommonArrivalsResponse?,
    val overground: RawCommonArrivalsResponse?,
    val dlr: RawCommonArrivalsResponse?,
    val elizabethLine: RawCommonArrivalsResponse?,
    val tflRail: RawCommonArrivalsResponse?,
    val tram: RawCommonArrivalsResponse?,
    val cableCar: RawCommonArrivalsResponse?,
    val nationalRail: RawCommonArrivalsResponse?,
)
