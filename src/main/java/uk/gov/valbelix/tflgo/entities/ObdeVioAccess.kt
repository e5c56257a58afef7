/*
 * Lists the kinds of step-free access a platform can offer.
 */
package uk.gov.valbelix.tflgo.entities

enum class ObdeVioAccess {

    StreetToPlatform,
    StreetToVehicle,
    InterchangeOnly,
    Unavailable
}
