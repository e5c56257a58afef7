/*
 * Backs a cycleways map screen. It hands out location and sensor update streams, reports location
 * permission and settings, and fetches directions for a selected journey leg. setSelectedLeg must
 * be called before loadDirections, which publishes Loading and then Success or Error as
 * CyclewaysMapState values. The directions request runs on the IO scheduler, and its result is
 * delivered on the main thread, where setValue is allowed. The subscription is passed to
 * addSubscription from the base class.
 */
package uk.gov.valbelix.tflgo.view.ui.cycleways

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import app.ui.BaseViewModel
import directions.DirectionsUseCase
import location.GetLocationUpdatesUseCase
import mapstate.CyclewaysMapState
import uk.gov.valbelix.tflgo.entities.directions.DirectionsRequest
import uk.gov.valbelix.tflgo.entities.directions.DirectionsRequestMode
import uk.gov.valbelix.tflgo.model.ui.journey.UiJourneyLegResult
import util.LocationUtil
import util.SensorManagerUtil

class CyclewaysMapViewModel(
    private val getLocationUpdatesUseCase: GetLocationUpdatesUseCase,
    private val locationUtil: LocationUtil,
    private val directionsUseCase: DirectionsUseCase,
    private val sensorManagerUtil: SensorManagerUtil,
) : BaseViewModel() {

    /**
     * Although lazy, it is created when the view model is built, because the stateLiveData
     * initialiser reads it.
     */
    private val state by lazy { MutableLiveData<CyclewaysMapState>() }

    /**
     * Same object as state, exposed through its supertype LiveData.
     */
    private val stateLiveData: LiveData<CyclewaysMapState> = state

    /**
     * While this is null, loadDirections sets Loading and then does nothing more, so the state
     * stays at Loading.
     */
    private var selectedLeg: UiJourneyLegResult? = null

    /**
     * A getter, so the use case is asked for the stream on every read rather than once.
     */
    val locationUpdates
        get() = getLocationUpdatesUseCase.locationUpdates()

    val sensorUpdates
        get() = sensorManagerUtil.sensorUpdates()

    fun isLocationPermitted(): Boolean {
        return locationUtil.hasLocationPermission()
    }

    fun isLocationEnabled(): Boolean {
        return locationUtil.isLocationEnabled()
    }

    /**
     * Callers get the read-only type, so they can observe states but not post them.
     */
    fun getStateLiveData(): LiveData<CyclewaysMapState> {
        return stateLiveData
    }

    fun loadDirections() {
        state.setValue(CyclewaysMapState.Loading)
        selectedLeg?.let {
            // Walking is checked before cycling. A leg that is neither gets no mode, and then no
            // request is made.
            val mode = when {
                it.isWalking() -> DirectionsRequestMode.WALKING
                it.isCycling() -> DirectionsRequestMode.BICYCLING
                else -> null
            }
            if (mode != null &&
                it.departurePoint?.coordinates != null &&
                it.arrivalPoint?.coordinates != null
            ) {
                // The null checks in the condition above guard these assertions.
                val departure = it.departurePoint!!.coordinates!!
                val destination = it.arrivalPoint!!.coordinates!!
                val directionRequest = DirectionsRequest(
                    departure,
                    destination,
                    mode
                )
                val disposable = directionsUseCase(directionRequest)
                    .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                    .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                    .subscribe({
                        // A response with no routes is reported as Error, the same as a failed
                        // request.
                        if (it.routes.isNotEmpty()) {
                            state.setValue(CyclewaysMapState.Success(it))
                        } else {
                            state.setValue(CyclewaysMapState.Error)
                        }
                    }, {
                        state.setValue(CyclewaysMapState.Error)
                    })
                addSubscription(disposable)
            }
        }
    }

    fun setSelectedLeg(uiJourneyLegResult: UiJourneyLegResult) {
        this.selectedLeg = uiJourneyLegResult
    }

    fun startLocationUpdates() {
        getLocationUpdatesUseCase.start(1000L, 500L)
    }

    fun resumeSensors() {
        sensorManagerUtil.resume()
    }

    fun pauseSensors() {
        sensorManagerUtil.pause()
    }
}
