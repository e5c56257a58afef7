/*
 * Runs journey searches for the current options and publishes progress and results to the screen.
 * updateOptions is the entry point: it stores the options and uses requiresReload to decide
 * whether to search. When a search is needed it sets Pending, then either reacts to the location
 * status, if an end is the user's location, or calls loadJourneys. loadJourneys sets Loading,
 * builds the date and time strings, and calls the planner in viewModelScope. It then publishes
 * either the organised results or a network failure. viewState holds the lasting screen state,
 * while errors carries one-off error events.
 */
package uk.gov.valbelix.tflgo.view.ui.jp

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import core.SingleLiveEvent
import app.journey.ErrorType
import kotlinx.coroutines.launch
import location.LocationStatus
import journey.planning.FailureReason
import journey.planning.JourneyOrganiser
import journey.planning.JourneyPlannerOptions
import journey.planning.JourneyResultsState
import journey.planning.PointType
import app.journey.JourneyPlanner
import app.di.DateUtils
import app.ui.BaseViewModel
import java.util.Calendar
import uk.gov.valbelix.tflgo.model.response.journeyplanner.JourneyPlannerResultState
import uk.gov.valbelix.tflgo.model.ui.journey.JourneyTimeMode

class JourneyPlannerResultsViewModel(private val jpUseCase: JourneyPlanner, private val jpResultsViewStateCreator: JourneyOrganiser) :
    BaseViewModel() {
    /**
     * Errors go out as separate one-off events, alongside the lasting failure state kept in
     * _viewState.
     */
    private val _errors = SingleLiveEvent<JourneyPlannerResultsViewState>()
    val errors: LiveData<JourneyPlannerResultsViewState>
        get() = _errors
    private val _viewState = MutableLiveData<JourneyResultsState>()
    val viewState: LiveData<JourneyResultsState>
        get() = _viewState

    /**
     * Assigned only in updateOptions, so refresh or loadJourneys throw if called before the first
     * updateOptions.
     */
    private lateinit var journeyOptions: JourneyPlannerOptions

    private fun handleLocationStatus(locationStatus: LocationStatus?) {
        when (locationStatus) {
            LocationStatus.Found -> {
                // A found location starts a search unless one is already loading, and returns
                // early so the GPS-unavailable state below is not set.
                if (_viewState.value != JourneyResultsState.Loading) loadJourneys()
                return
            }

            LocationStatus.FoundOutsideUK -> _errors.value =
                JourneyPlannerResultsViewState.ErrorState(ErrorType.OutsideUK)

            LocationStatus.PermissionNotAccepted -> _errors.value =
                JourneyPlannerResultsViewState.ErrorState(ErrorType.PermissionNotAccepted)

            LocationStatus.GpsOff -> _errors.value =
                JourneyPlannerResultsViewState.ErrorState(ErrorType.GpsOff)

            LocationStatus.SignalLost -> _errors.value =
                JourneyPlannerResultsViewState.ErrorState(ErrorType.GPSLost)

            else -> Unit
        }
        // Searching leaves the state as it is, and any other status, null included, shows GPS
        // unavailable, but only when the state is not Pending.
        if (locationStatus != LocationStatus.Searching && _viewState.value != JourneyResultsState.Pending) {
            _viewState.value = JourneyResultsState.TypeSelected(FailureReason.GPSUnavailable)
        }
    }

    // True when the options changed, or when a search waiting on the user's location can now go ahead
    private fun requiresReload(previousOptions: JourneyPlannerOptions, newOptions: JourneyPlannerOptions): Boolean {
        // Places are compared with isSamePlace and every other option with ==, so any single
        // difference returns true.
        return if (previousOptions.start.isSamePlace(newOptions.start) &&
            previousOptions.destination.isSamePlace(newOptions.destination) &&
            previousOptions.modePreference == newOptions.modePreference &&
            previousOptions.accessibilityOption == newOptions.accessibilityOption &&
            previousOptions.routePreference == newOptions.routePreference &&
            previousOptions.timeMode == newOptions.timeMode &&
            previousOptions.time == newOptions.time &&
            previousOptions.locationStatus == newOptions.locationStatus
        ) {
            val jpState = (_viewState.value as? JourneyResultsState.TypeSelected)?.type
            val resultsNotDisplayed = _viewState.value is JourneyResultsState.Results || _viewState.value is JourneyResultsState.Loading
            // True when no TypeSelected state is shown or its failure is GPSUnavailable; any other
            // failure blocks a reload.
            val failureNotDisplayed = jpState == null || jpState == FailureReason.GPSUnavailable

            // Reached only with unchanged options when neither Results nor Loading is shown and no
            // failure other than GPS unavailable is on screen.
            if (!resultsNotDisplayed && failureNotDisplayed) {
                when {
                    // Checked in order, so a Found status reloads even when a GPS-unavailable
                    // failure is shown; otherwise that failure, a missing user location or a
                    // Searching status all keep the current state.
                    newOptions.locationStatus == LocationStatus.Found -> true
                    (_viewState.value as? JourneyResultsState.TypeSelected)?.type == FailureReason.GPSUnavailable -> false
                    !newOptions.hasUserLocation() -> false
                    newOptions.locationStatus == LocationStatus.Searching -> false
                    else -> true
                }
            } else false
        } else true
    }

    fun loadJourneys() {
        // Clears the subscriptions held by the base class before a new search starts.
        subscriptions.clear()
        _viewState.value = JourneyResultsState.Loading
        val fromId = journeyOptions.start.id
        val toId = journeyOptions.destination.id
        // Now uses the current date and time, while the other two modes dereference
        // journeyOptions.time with !! and throw if it is null; the third value tells the planner
        // whether the time is a departure or an arrival.
        val (calendar, time, timeType) = when (journeyOptions.timeMode) {
            JourneyTimeMode.Now -> Triple(DateUtils.getTodayDate(), DateUtils.getCurrentTime(), "departing")
            JourneyTimeMode.DepartingAt -> Triple(
                DateUtils.formatDateAfterDays(journeyOptions.time!!.daysOffset),
                DateUtils.formatHourMinute(
                    journeyOptions.time!!.hour,
                    journeyOptions.time!!.minute
                ),
                "departing"
            )

            JourneyTimeMode.ArrivingBy -> Triple(
                DateUtils.formatDateAfterDays(journeyOptions.time!!.daysOffset),
                DateUtils.formatHourMinute(
                    journeyOptions.time!!.hour,
                    journeyOptions.time!!.minute
                ),
                "arriving"
            )
        }

        viewModelScope.launch {
            val journeys = jpUseCase.searchJourneys(
                fromId,
                toId,
                calendar,
                time,
                timeType,
                journeyOptions.modePreference,
                journeyOptions.accessibilityOption,
                journeyOptions.routePreference
            )
            // Succeeds if at least one response is not an Error, and only Journey responses supply
            // outcomes; an empty response list fails this check and is reported as a network
            // error.
            if (journeys.any { it !is JourneyPlannerResultState.Error }) {
                val journeyResults = journeys.filterIsInstance<JourneyPlannerResultState.Journey>()
                val outcomes = journeyResults.flatMap { it.journeyResponse }
                val accessibility = journeyOptions.accessibilityOption
                val timeMode = journeyOptions.timeMode
                // Reads the year from characters 0–3, the month from 4–5 minus one because
                // Calendar months start at 0, and the day from 6–7. The time supplies the hour and
                // minute, so "0930" gives 9 and 30. Seconds keep their current value.
                val searchTime = Calendar.getInstance().apply {
                    set(
                        calendar.substring(0..3).toInt(),
                        calendar.substring(4..5).toInt() - 1,
                        calendar.substring(6..7).toInt(),
                        time.substring(0..1).toInt(),
                        time.substring(2..3).toInt()
                    )
                }.time

                _viewState.value =
                    jpResultsViewStateCreator.organise(outcomes, accessibility, searchTime, timeMode)
            } else {
                // Sends a one-off network error and also leaves a lasting API failure state on
                // screen.
                _errors.value = JourneyPlannerResultsViewState.ErrorState(ErrorType.Network)
                _viewState.value = JourneyResultsState.TypeSelected(FailureReason.ApiResponseError)
            }
        }
    }

    fun refresh() {
        // Passing refresh = true skips requiresReload, so the same options are searched again.
        updateOptions(journeyOptions, refresh = true)
    }

    fun updateOptions(options: JourneyPlannerOptions, refresh: Boolean = false) {
        // The first call always searches. Later calls with no reload needed only store the new
        // options and keep the current state.
        if (!::journeyOptions.isInitialized || refresh || requiresReload(journeyOptions, options)) {
            journeyOptions = options
            _viewState.value = JourneyResultsState.Pending
            // If either end is the user's location, the location status decides what happens
            // instead of searching straight away.
            if (journeyOptions.start.type == PointType.UserLocation || journeyOptions.destination.type == PointType.UserLocation) {
                handleLocationStatus(journeyOptions.locationStatus)
            } else {
                loadJourneys()
            }
        } else journeyOptions = options
    }
}
