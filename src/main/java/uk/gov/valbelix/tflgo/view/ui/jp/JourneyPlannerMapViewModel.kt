/*
 * Backs a map screen for a single walking or cycling journey leg. It fetches directions for that
 * leg and passes through location and device-orientation state from the injected trackers.
 * setUiJourneyLegResult must be called before loadDirections. loadDirections first publishes
 * UnknownRoute, then ResolvedRoute on success or EmptyRoute on error, all through one LiveData.
 */
package uk.gov.valbelix.tflgo.view.ui.jp

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import app.directions.DirectionsUseCase
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import app.journey.LocationTracker
import app.journey.LocationUpdate
import journey.planning.RouteState
import uk.gov.valbelix.tflgo.entities.directions.DirectionsRequest
import uk.gov.valbelix.tflgo.entities.directions.DirectionsRequestMode
import uk.gov.valbelix.tflgo.model.ui.journey.UiJourneyLegResult
import app.map.LocationHelper
import app.map.OrientationTracker
import app.ui.BaseViewModel

class JourneyPlannerMapViewModel(
        private val getLocationUpdatesUseCase: LocationTracker,
        private val locationUtil: LocationHelper,
        private val directionsUseCase: DirectionsUseCase,
        private val sensorManagerUtil: OrientationTracker
) : BaseViewModel() {

    /**
     * lateinit, so calling loadDirections before setUiJourneyLegResult throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var uiJourneyLegResult: UiJourneyLegResult

    /**
     * The initializer of liveData below reads this delegate, so the instance is in fact created
     * during construction, not on first use.
     */
    private val lazyLiveData: MutableLiveData<RouteState> by lazy(LiveDataFactory)

    /**
     * Read-only view of the same object, so observers cannot post route states themselves.
     */
    private val liveData: LiveData<RouteState> = lazyLiveData

    val locationState: LiveData<LocationUpdate>
        get() = getLocationUpdatesUseCase.status

    val sensorState: LiveData<*>
        get() = sensorManagerUtil.getOrientationLiveData()

    fun getLiveData(): LiveData<RouteState> {
        return liveData
    }

    fun hasLocationPermission(): Boolean {
        return locationUtil.hasAnyPermissionGranted()
    }

    fun isLocationEnabled(): Boolean {
        return locationUtil.isLocationEnabled()
    }

    fun startLocationUpdates() {
        // The two values go to startUpdates in the order time threshold, then movement threshold.
        val minTimebetweenUpdates = 1000L
        val minMovement = 500L
        getLocationUpdatesUseCase.startUpdates(minTimebetweenUpdates, minMovement)
    }

    fun loadDirections() {
        // Published before any early return, so a leg that is neither walking nor cycling, or
        // lacks either coordinate, leaves observers on UnknownRoute with no request made.
        lazyLiveData.value = RouteState.UnknownRoute
        val directionsMode = when {
            uiJourneyLegResult.isWalking() -> DirectionsRequestMode.WALKING
            uiJourneyLegResult.isCycling() -> DirectionsRequestMode.BICYCLING
            else -> null
        } ?: return
        val departureCoordinates = uiJourneyLegResult.departurePoint?.coordinates ?: return
        val arrivalCoordinates = uiJourneyLegResult.arrivalPoint?.coordinates ?: return
        // The request runs on the io scheduler and results arrive on the main thread, where the
        // LiveData value setter must be called. Any error becomes EmptyRoute.
        subscribe(directionsUseCase.getDirections(
                DirectionsRequest(
                        departureCoordinates,
                        arrivalCoordinates,
                        directionsMode
                ))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ lazyLiveData.value = RouteState.ResolvedRoute(it) },
                        { lazyLiveData.value = RouteState.EmptyRoute }))
    }

    fun startSensorUpdates() {
        sensorManagerUtil.start()
    }

    fun stopSensorUpdates() {
        sensorManagerUtil.stop()
    }

    fun setUiJourneyLegResult(uiJourneyLegResult: UiJourneyLegResult) {
        this.uiJourneyLegResult = uiJourneyLegResult
    }

    /**
     * Singleton function object used as the lazy initializer, so each call makes a new empty
     * MutableLiveData.
     */
    private object LiveDataFactory : (() -> MutableLiveData<RouteState>) {
        override fun invoke(): MutableLiveData<RouteState> {
            return MutableLiveData()
        }
    }

}
