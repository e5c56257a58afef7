package app.journey

import android.Manifest
import android.annotation.SuppressLint
import android.app.Application
import android.content.pm.PackageManager
import android.location.Geocoder
import android.location.Location
import android.location.LocationManager
import android.os.Looper
import androidx.core.content.ContextCompat
import androidx.core.location.LocationManagerCompat
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.google.android.gms.location.LocationListener
import com.google.android.gms.location.LocationRequest
import com.google.android.gms.location.LocationServices
import com.google.android.gms.location.Priority
import io.reactivex.Single
import java.io.IOException
import java.util.Locale
import java.util.concurrent.CopyOnWriteArraySet
import location.LocationStatus

/**
 * The device location for the screens: fused location updates while a screen asks for them,
 * passed on to every listener added here. Nothing is requested without the location permission.
 */
class LocationTracker(private val application: Application) {

    private val client by lazy { LocationServices.getFusedLocationProviderClient(application) }

    private val listeners = CopyOnWriteArraySet<LocationListener>()

    private var updating = false

    private val statusData = MutableLiveData<LocationUpdate>()

    private val locationData = MutableLiveData<Location?>()

    private val updateListener = LocationListener { location ->
        statusData.value = LocationUpdate(LocationStatus.Found, location)
        locationData.value = location
        listeners.forEach { it.onLocationChanged(location) }
    }

    /**
     * The latest location status, with the location once one is found.
     */
    val status: LiveData<LocationUpdate> get() = statusData

    /**
     * The latest location; null until one is found.
     */
    fun observe(): LiveData<Location?> = locationData

    /**
     * The address line of the location, looked up with the platform geocoder. Fails when no
     * address is found.
     */
    @Suppress("DEPRECATION")
    fun evaluateLocation(status: LocationStatus, location: Location): Single<String> = Single.fromCallable {
        Geocoder(application, Locale.UK).getFromLocation(location.latitude, location.longitude, 1)
            ?.firstOrNull()?.getAddressLine(0)
            ?: throw IOException("No address for the location ($status)")
    }

    fun addListener(listener: LocationListener) {
        listeners.add(listener)
    }

    fun removeListener(listener: LocationListener) {
        listeners.remove(listener)
    }

    fun isPermissionGranted(): Boolean =
        ContextCompat.checkSelfPermission(application, Manifest.permission.ACCESS_FINE_LOCATION) ==
            PackageManager.PERMISSION_GRANTED ||
            ContextCompat.checkSelfPermission(application, Manifest.permission.ACCESS_COARSE_LOCATION) ==
            PackageManager.PERMISSION_GRANTED

    /**
     * Whether location is switched on in the device settings.
     */
    fun isGpsEnabled(): Boolean {
        val locationManager = application.getSystemService(LocationManager::class.java) ?: return false
        return LocationManagerCompat.isLocationEnabled(locationManager)
    }

    /**
     * A location can be had: the permission is granted and location is on.
     */
    fun isReady(): Boolean = isPermissionGranted() && isGpsEnabled()

    /**
     * Starts updates unless they are running already.
     */
    fun requestUpdates() {
        if (!updating) {
            startUpdates()
        }
    }

    /**
     * (Re)starts updates, every second at most.
     */
    @SuppressLint("MissingPermission")
    fun startUpdates() {
        if (!isPermissionGranted()) {
            statusData.value = LocationUpdate(LocationStatus.PermissionNotAccepted)
            return
        }
        if (!isGpsEnabled()) {
            statusData.value = LocationUpdate(LocationStatus.GpsOff)
        } else if (statusData.value?.status != LocationStatus.Found) {
            statusData.value = LocationUpdate(LocationStatus.Searching)
        }
        stopUpdates()
        val request = LocationRequest.Builder(Priority.PRIORITY_HIGH_ACCURACY, 1000L).build()
        client.requestLocationUpdates(request, updateListener, Looper.getMainLooper())
        updating = true
    }

    /**
     * (Re)starts updates, every [minTime] milliseconds at most and only after a move of
     * [minMovement] metres.
     */
    @SuppressLint("MissingPermission")
    fun startUpdates(minTime: Long, minMovement: Long) {
        if (!isPermissionGranted()) {
            statusData.value = LocationUpdate(LocationStatus.PermissionNotAccepted)
            return
        }
        if (!isGpsEnabled()) {
            statusData.value = LocationUpdate(LocationStatus.GpsOff)
        } else if (statusData.value?.status != LocationStatus.Found) {
            statusData.value = LocationUpdate(LocationStatus.Searching)
        }
        stopUpdates()
        val request = LocationRequest.Builder(Priority.PRIORITY_HIGH_ACCURACY, minTime)
            .setMinUpdateDistanceMeters(minMovement.toFloat())
            .build()
        client.requestLocationUpdates(request, updateListener, Looper.getMainLooper())
        updating = true
    }

    /**
     * Stops updates; the listeners stay added.
     */
    fun stopUpdates() {
        if (updating) {
            client.removeLocationUpdates(updateListener)
            updating = false
        }
    }
}
