package uk.gov.valbelix.tflgo.view.ui.cycling

import app.journey2.LocationTracker
import app.map3.LocationHelper
import app.map3.OrientationTracker
import app.ui2.BaseViewModel

/**
 * Holds no state of its own; every call goes straight to the injected location tracker, location
 * helper or orientation tracker, so the map screen reaches all three through here.
 */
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
        getLocationUpdatesUseCase.startUpdates(
            1000L,
            500L
        )
    }
}
