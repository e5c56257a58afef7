package uk.gov.valbelix.tflgo.entities

/**
 * Separate from ObdeVioAccess; the two Unavailable constants are distinct values.
 */
enum class ObdeVioAccessibility {

    NoObdeVioAccess,
    ReducedAccess,
    Unavailable
}
