package uk.gov.valbelix.tflgo.view.ui.stopview.map

import androidx.lifecycle.LiveData
import app.ui2.BaseViewModel
import app.journey2.LocationTracker
import app.map3.LocationHelper
import app.map3.OrientationTracker

/**
 * Screen-facing wrapper that hands the stop map its location and orientation streams and
 * permission checks. Each member delegates directly to the injected tracker or helper and keeps no
 * state of its own.
 */
class StopStreetMapViewModel(private val getLocationUpdatesUseCase: LocationTracker,
                         private val locationUtil: LocationHelper,
                         private val sensorManagerUtil: OrientationTracker
): BaseViewModel()  {

    fun locationUpdates(): LiveData<*> {
        return getLocationUpdatesUseCase.status
    }

    fun sensorData(): LiveData<*> {
        return sensorManagerUtil.getOrientationLiveData()
    }

    fun isLocationEnabled(): Boolean {
        return locationUtil.hasAnyPermissionGranted()
    }

    fun hasLocationPermission(): Boolean {
        return locationUtil.isLocationEnabled()
    }

    fun startSensorUpdates() {
        sensorManagerUtil.stop()
    }

    fun stopSensorUpdates() {
        sensorManagerUtil.start()
    }

    fun requestLocationUpdates() {
        getLocationUpdatesUseCase.startUpdates(1000L, 500L)
    }
}
