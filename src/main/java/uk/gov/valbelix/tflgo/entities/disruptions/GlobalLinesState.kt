package uk.gov.valbelix.tflgo.entities.disruptions

/**
 * Represents the overall state of the lines
 */
enum class GlobalLinesState {
    /**
     * Represents closed operation
     */
    Closed,

    /**
     * Represents good service
     */
    GoodService,

    /**
     * Represents a fully disrupted service
     */
    FullyDisrupted,

    /**
     * Represents partially disrupted service
     */
    PartiallyDisrupted,

    /**
     * Represents an unmatched or undefined status
     */
    Unknown
}
