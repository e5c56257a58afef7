package app.journey2

import android.Manifest
import android.annotation.SuppressLint
import android.app.Application
import android.content.pm.PackageManager
import android.location.LocationManager
import android.os.Looper
import androidx.core.content.ContextCompat
import androidx.core.location.LocationManagerCompat
import com.google.android.gms.location.LocationListener
import com.google.android.gms.location.LocationRequest
import com.google.android.gms.location.LocationServices
import com.google.android.gms.location.Priority
import java.util.concurrent.CopyOnWriteArraySet

/**
 * The device location for the screens: fused location updates while a screen asks for them,
 * passed on to every listener added here. Nothing is requested without the location permission.
 */
class LocationTracker(private val application: Application) {

    private val client by lazy { LocationServices.getFusedLocationProviderClient(application) }

    private val listeners = CopyOnWriteArraySet<LocationListener>()

    private var updating = false

    private val updateListener = LocationListener { location ->
        listeners.forEach { it.onLocationChanged(location) }
    }

    fun addListener(listener: LocationListener) {
        listeners.add(listener)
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
            return
        }
        stopUpdates()
        val request = LocationRequest.Builder(Priority.PRIORITY_HIGH_ACCURACY, 1000L).build()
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
