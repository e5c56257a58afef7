/*
 * Outcome of a journey planner request: not yet started, empty, a list of journey results, or an
 * error.
 */
package uk.gov.valbelix.tflgo.model.response.journeyplanner

import uk.gov.valbelix.tflgo.model.ui.journey.UiJourneyResult

sealed class JourneyPlannerResultState {
    object RequestNotStartedYet : JourneyPlannerResultState()
    object EmptyResult : JourneyPlannerResultState()
    class Journey(val journeyResponse: List<UiJourneyResult>) : JourneyPlannerResultState()
    class Error(val error: Throwable) : JourneyPlannerResultState()
}
