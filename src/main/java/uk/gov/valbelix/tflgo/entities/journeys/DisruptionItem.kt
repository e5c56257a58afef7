/*
 * Holds one disruption's descriptive fields; every field, timestamps included, is a non-null
 * string.
 */
package uk.gov.valbelix.tflgo.entities.journeys

data class DisruptionItem(
    val additionalInfo: String,
    val category: String,
    val categoryDescription: String,
    val created: String,
    val description: String,
    val lastUpdate: String,
    val summary: String,
    val type: String
)
