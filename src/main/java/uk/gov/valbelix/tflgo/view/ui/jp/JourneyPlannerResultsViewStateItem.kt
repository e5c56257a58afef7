/*
 * Rows of the results list: a Journey wraps one result and starts expanded, a Banner starts
 * collapsed, and expanded stays mutable on both.
 */
package uk.gov.valbelix.tflgo.view.ui.jp

import uk.gov.valbelix.tflgo.model.ui.journey.UiJourneyResult

sealed class JourneyPlannerResultsViewStateItem(var expanded: Boolean) {
    class Journey(val journey: UiJourneyResult, private val compact: Boolean = false, expanded: Boolean = true) :
        JourneyPlannerResultsViewStateItem(expanded)

    sealed class Banner : JourneyPlannerResultsViewStateItem(false)
}
