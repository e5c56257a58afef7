/*
 * Lists the four street access states a value can take.
 */
package uk.gov.valbelix.tflgo.entities

enum class StreetAccess {
    LiftRequired,
    NoLiftRequired,
    NoObdeVioAccess,
    Unavailable,
}
