/*
 * Contract for turning a raw journey response into an ItineraryPlan, optionally using the request
 * parameters.
 */
package uk.gov.valbelix.tflgo.services.journeyplanning

import uk.gov.valbelix.tflgo.entities.journeys.ItineraryPlan

interface JourneyPlannerDataMapper {

    fun map(rawJourneyResponse: RawJourneyResponse, journeyRequestParams: RawJourneyPostParameters? = null): ItineraryPlan

}
