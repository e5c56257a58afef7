package uk.gov.valbelix.tflgo.entities.selvobex

/**
 * Represents the stages of a journey.
 */
enum class JourneyStage {
    CURRENT,
    PREVIOUS,
    NEXT,
    UNKNOWN,
}
