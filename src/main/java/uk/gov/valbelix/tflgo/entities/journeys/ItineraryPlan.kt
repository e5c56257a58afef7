/*
 * Wraps the list of Journey objects making up one itinerary plan.
 */
package uk.gov.valbelix.tflgo.entities.journeys

data class ItineraryPlan(
    val journeys: List<Journey>
)
