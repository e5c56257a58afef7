/*
 * Gives a cycling map screen location updates, orientation readings and location permission and
 * enabled checks by passing each call to one of three injected helpers; it holds no state of its
 * own, so whether sensors or location updates are running is tracked only inside those helpers.
 */
package uk.gov.valbelix.tflgo.view.ui.cycling

import app.journey.LocationTracker
import app.map.LocationHelper
import app.map.OrientationTracker
import app.ui.BaseViewModel

class CyclingMapViewModel(
    private val getLocationUpdatesUseCase: LocationTracker,
    private val locationUtil: LocationHelper,
    private val sensorManagerUtil: OrientationTracker
) : BaseViewModel() {
    fun getLocationUpdates() = getLocationUpdatesUseCase.status
    fun getSensorState() = sensorManagerUtil.getOrientationLiveData()
    fun isLocationAvailable() = locationUtil.hasAnyPermissionGranted()
    fun isLocationEnabled() = locationUtil.isLocationEnabled()

    fun startSensors() {
        sensorManagerUtil.start()
    }

    fun stopSensors() {
        sensorManagerUtil.stop()
    }

    fun startLocationUpdates() {
        // Both arguments are fixed here, so every screen using this view model asks the tracker
        // for updates with the same settings.
        getLocationUpdatesUseCase.startUpdates(
            1000L,
            500L
        )
    }
}
