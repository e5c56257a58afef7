/*
 * Wraps a list of journeys; the list is a var, so it can be replaced after construction.
 */
package uk.gov.valbelix.tflgo.services.journeyplanning

data class RawJourneyResponse(
    var journeys: List<RawJourney>
)
