package app.zenlatec

import androidx.core.view.isVisible
import app.arrivals.ServiceCaldeFenData
import app.ui.binding.PlannerScreenBinding
import uk.gov.valbelix.tflgo.entities.selvobex.SequenceStop

/**
 * Drives the stop sequence section of a service diagram. Until a sequence arrives it lists only
 * the current stop and, unless the train ends here, the next one.
 */
class RouteViewSlice(
    private val binding: PlannerScreenBinding,
    private val stopsAdapter: StopListAdapter,
    private val current: SequenceStop,
    private val next: SequenceStop?,
    private val journeyType: JourneyType,
) {

    init {
        stopsAdapter.checkingTrain = journeyType == JourneyType.CHECK_TRAIN
        showDefaultStops()
    }

    private fun showDefaultStops() {
        stopsAdapter.stops = listOfNotNull(current, next.takeIf { journeyType != JourneyType.TERMINUS })
    }

    fun showLoading() {
        binding.loadingLayout.isVisible = true
        binding.errorText.isVisible = false
    }

    /**
     * The default stops stay listed, so the screen still shows where the train is.
     */
    fun showError() {
        binding.loadingLayout.isVisible = false
        binding.errorText.isVisible = true
        showDefaultStops()
    }

    /**
     * An API error shows the error state; stops that are unavailable, or an empty sequence, leave
     * the default stops in place.
     */
    fun showSequence(data: ServiceCaldeFenData) {
        if (data.isApiError) {
            showError()
            return
        }
        binding.loadingLayout.isVisible = false
        binding.errorText.isVisible = false
        stopsAdapter.lineStatus = data.routeDisruptionStatus ?: stopsAdapter.lineStatus
        val stops = data.previousStops + data.nextStops
        if (data.isStopsUnavailable || stops.isEmpty()) {
            showDefaultStops()
        } else {
            stopsAdapter.stops = stops
        }
    }

    fun showRoute(data: ServiceCaldeFenData) = showSequence(data)

    /**
     * Offline, the live arrivals are hidden.
     */
    fun setOfflineMode(offline: Boolean) = setArrivalsVisible(!offline)

    fun setArrivalsVisible(visible: Boolean) {
        binding.list.isVisible = visible
    }

    fun showEmptyArrivals(empty: Boolean) {
        binding.emptyLayout.isVisible = empty
    }

    fun setNoArrivals(empty: Boolean) = showEmptyArrivals(empty)
}
