/*
 * Lists the values a SequenceStop's obdeVioAccess field can take.
 */
package uk.gov.valbelix.tflgo.entities.selvobex

enum class SequenceStopAccess {
    StreetToPlatform,
    StreetToVehicle,
    InterchangeOnly,
    NoObdeVioAccess,
    FullAccessDisruption,
    ReducedAccessDisruption
}
