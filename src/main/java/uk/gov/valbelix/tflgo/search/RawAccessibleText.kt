/*
 * Pairs a display string with its accessibility counterpart.
 */
package uk.gov.valbelix.tflgo.search

data class RawAccessibleText(
    val displayText: String,
    val accessiblityText: String
)
