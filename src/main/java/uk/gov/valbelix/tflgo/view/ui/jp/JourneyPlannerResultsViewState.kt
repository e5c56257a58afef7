/*
 * One-off result-screen errors, each carrying the ErrorType to show.
 */
package uk.gov.valbelix.tflgo.view.ui.jp

import app.journey.ErrorType

sealed class JourneyPlannerResultsViewState {
    class ErrorState(val type: ErrorType) : JourneyPlannerResultsViewState()
}
