package uk.gov.valbelix.tflgo.services.search

/**
 * Mappers prefer accessibilityText, then the misspelled field, then an empty string.
 */
data class RawAccessibleText(
    val displayText: String,
    val accessibilityText: String?,
    // Misspelled variant of accessibilityText, used as a fallback when that one is missing
    val accessiblityText: String?,
)
