/*
 * Groups the values for a journey query; only from and to are required, and every optional string
 * defaults to null.
 */
package uk.gov.valbelix.tflgo.services.journeyplanning

data class RawJourneyPostParameters(
    val from: String,
    val to: String,
    val date: String? = null,
    val time: String? = null,
    val timeIs: String? = null,
    val accessibilityPreference: String? = null,
    val mode: String? = null,
    val journeyPreference: String? = null,
    val cyclePreference: String? = null,
    val bikeProficiency: String? = null,
    val routeBetweenEntrances: Boolean = true,
    val includeAlternativeRoutes: Boolean = true
)
