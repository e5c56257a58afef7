/*
 * Lists the states of journey results: Pending, Loading, Results holding an untyped list, or
 * TypeSelected carrying a FailureReason.
 */
package journey.planning

sealed class JourneyResultsState {
    data object Pending : JourneyResultsState()
    data object Loading : JourneyResultsState()
    class Results(val journeyResultsViewStates: List<*>) :JourneyResultsState()
    class TypeSelected(val type: FailureReason) : JourneyResultsState()
}
