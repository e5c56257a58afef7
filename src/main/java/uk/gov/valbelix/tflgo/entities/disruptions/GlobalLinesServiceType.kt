package uk.gov.valbelix.tflgo.entities.disruptions

/**
 * Represents different type of services
 */
enum class GlobalLinesServiceType {
    /**
     * Represents a regular day lines/tube trains
     */
    Regular,

    /**
     * Represents night operating lines
     */
    Night,

    /**
     * Represents an unhandled or unmatched type
     */
    Unknown
}
