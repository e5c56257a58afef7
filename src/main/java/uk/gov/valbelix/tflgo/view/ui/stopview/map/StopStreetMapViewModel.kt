package uk.gov.valbelix.tflgo.view.ui.stopview.map

import androidx.lifecycle.LiveData
import app.ui.BaseViewModel
import app.journey.LocationTracker
import app.journey.LocationUpdate
import app.map.LocationHelper
import app.map.OrientationTracker

/**
 * Screen-facing wrapper that hands the stop map its location and orientation streams and
 * permission checks. Each member delegates directly to the injected tracker or helper and keeps no
 * state of its own.
 */
class StopStreetMapViewModel(private val getLocationUpdatesUseCase: LocationTracker,
                         private val locationUtil: LocationHelper,
                         private val sensorManagerUtil: OrientationTracker
): BaseViewModel()  {

    /** The location stream as a property, as the nearby street map reads it. */
    val locationUpdates: LiveData<LocationUpdate>
        get() = locationUpdates()

    /** The heading stream as a property, as the nearby street map reads it. */
    val sensorData: LiveData<Float>
        get() = sensorData()

    fun locationUpdates(): LiveData<LocationUpdate> {
        return getLocationUpdatesUseCase.status
    }

    @Suppress("UNCHECKED_CAST")
    fun sensorData(): LiveData<Float> {
        // The tracker posts the heading in degrees as a Float.
        return sensorManagerUtil.getOrientationLiveData() as LiveData<Float>
    }

    fun isLocationEnabled(): Boolean {
        return locationUtil.isLocationEnabled()
    }

    fun hasLocationPermission(): Boolean {
        return locationUtil.hasAnyPermissionGranted()
    }

    fun startSensorUpdates() {
        sensorManagerUtil.stop()
    }

    fun stopSensorUpdates() {
        sensorManagerUtil.start()
    }

    /** Stops the heading readings while the nearby street map is paused. */
    fun pauseUpdates() {
        sensorManagerUtil.stop()
    }

    /** Starts the heading readings again when the nearby street map resumes. */
    fun resumeUpdates() {
        sensorManagerUtil.start()
    }

    fun requestLocationUpdates() {
        getLocationUpdatesUseCase.startUpdates(1000L, 500L)
    }
}
