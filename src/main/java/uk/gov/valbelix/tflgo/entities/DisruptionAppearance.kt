/*
 * Fixed set of five disruption appearance kinds, with Unknown as catch-all.
 */
package uk.gov.valbelix.tflgo.entities

enum class DisruptionAppearance {
    RealTime,
    PlannedWork,
    Information,
    Crowding,
    Unknown
}
