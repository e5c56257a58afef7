/*
 * Holds eight string fields describing one disruption item, all typed as non-null.
 */
package uk.gov.valbelix.tflgo.services.journeyplanning

data class RawDisruptionItem(
        val additionalInfo: String,
        val category: String,
        val categoryDescription: String,
        val created: String,
        val description: String,
        val lastUpdate: String,
        val summary: String,
        val type: String
)
