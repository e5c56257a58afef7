/*
 * Wraps the fused location client, the platform Geocoder and LocationManager. reverseGeocode
 * returns a Single that runs reverseGeocodeInto when subscribed, turning coordinates into a place
 * label. startLocationUpdates and stopLocationUpdates share locationCallback and the single
 * mutable locationRequest, so stop removes only the callback from the latest start. Other methods
 * check permissions and providers, fetch the last known location and convert distances to whole
 * miles.
 */
package app.map

import com.google.android.gms.location.FusedLocationProviderClient
import com.google.android.gms.location.LocationCallback
import com.google.android.gms.location.LocationServices
import com.google.android.gms.tasks.OnSuccessListener
import android.content.Context
import android.location.Geocoder
import android.location.Location
import android.location.LocationManager
import android.os.Looper
import app.core.PermissionHelper
import location.LocationStatus
import com.google.android.gms.location.LocationRequest
import io.reactivex.Single
import io.reactivex.SingleEmitter
import java.io.IOException
import java.util.Locale
import kotlin.math.roundToInt

class LocationHelper(private val context: Context) {

    private val fusedClient: FusedLocationProviderClient = LocationServices.getFusedLocationProviderClient(context)
    /**
     * The defaults of a 10000 ms interval and a 5000 ms fastest interval last until
     * startLocationUpdates overrides them. Overrides stay for later calls because the same request
     * object is reused.
     */
    private val locationRequest: LocationRequest = LocationRequest.create().apply {
        setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY)
        setInterval(10000)
        setFastestInterval(5000)
    }
    private var locationCallback: LocationCallback? = null

    /**
     * Emits one value, or an IOException when the geocoder returns no result. Every Throwable
     * goes to emitter.onError instead of escaping, including the IllegalStateException for other
     * statuses.
     */
    private fun reverseGeocodeInto(
        locationStatus: LocationStatus,
        geocoder: Geocoder,
        latitude: Double,
        longitude: Double,
        emitter: SingleEmitter<String>
    ) {
        try {
            when (locationStatus) {
                LocationStatus.FoundOutsideUK -> {
                    val geocodeResults = geocoder.getFromLocation(latitude, longitude, 1)
                    if (geocodeResults?.isNotEmpty() == true) {
                        val country = geocodeResults[0].countryName
                        val adminArea = geocodeResults[0].adminArea
                        val area = geocodeResults[0].subAdminArea
                        // Prefers the most local area available. With subAdminArea "X" and country
                        // "Y" the label is "X, Y"; when none of the three fields is set, the label
                        // is empty.
                        val address = when {
                            area != null -> "${area}, $country"
                            adminArea != null -> "${adminArea}, $country"
                            country != null -> country
                            else -> ""
                        }
                        emitter.onSuccess(address)
                    } else {
                        emitter.onError(IOException("No address for the location"))
                    }
                }
                LocationStatus.Found -> {
                    val geocodeResults = geocoder.getFromLocation(latitude, longitude, 1)
                    if (geocodeResults?.isNotEmpty() == true) {
                        // Falls back from subLocality to locality, then to the second
                        // comma-separated part of the first address line with the postal code
                        // removed. For example, "1 High St, Townsville AB1 2CD, UK" with postal
                        // code "AB1 2CD" gives "Townsville".
                        var postTown = geocodeResults[0].subLocality
                        if (null ==postTown)
                            postTown = geocodeResults[0].locality
                        if (null ==postTown) {
                            // Any exception thrown here, such as for an address line with no
                            // comma, reaches the catch below and becomes onError.
                            postTown = geocodeResults[0].getAddressLine(0).split(",")[1].replace(geocodeResults[0].postalCode, "").trim()
                        }
                        emitter.onSuccess(postTown)
                    } else {
                        emitter.onError(IOException("No address for the location"))
                    }
                }
                else -> throw IllegalStateException("Only Location Found and FoundOutsideUK work on this method")
            }
        } catch (e: Throwable) {
            emitter.onError(e)
        }
    }

    fun reverseGeocode(locationStatus: LocationStatus, latitude: Double, longitude: Double): Single<String> {

        // The Geocoder is created once, when reverseGeocode is called. The lookup itself runs each
        // time the Single is subscribed, on whatever scheduler the subscriber uses.
        val geocoder = Geocoder(context, Locale.getDefault())
        return Single.create { emitter ->
            reverseGeocodeInto(
                locationStatus,
                geocoder,
                latitude,
                longitude,
                emitter
            )
        }
    }

    fun hasAnyPermissionGranted(): Boolean {
        // Returns true as soon as any one of the listed location permissions is granted.
        return with(PermissionHelper) {
            context.checkPermissionStates(PermissionHelper.locationPermissions)
        }.values.any { it }
    }

    fun isLocationEnabled(): Boolean {
        val locationManager = context.getSystemService(Context.LOCATION_SERVICE) as LocationManager
        // Either the GPS provider or the network provider being enabled counts as enabled.
        return locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)
                || locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER)
    }

    fun stopLocationUpdates() {
        // Does nothing if start was never called. The callback reference is kept after removal, so
        // a repeated call removes the same callback again.
        locationCallback?.let { fusedClient.removeLocationUpdates(it) }
    }

    fun startLocationUpdates(locationCallback: LocationCallback, interval: Long?, fastestInterval: Long?) {
        // A null argument keeps the current value, which may come from an earlier call rather than
        // from the defaults.
        interval?.let { locationRequest.setInterval(it) }
        fastestInterval?.let { locationRequest.setFastestInterval(it) }
        this.locationCallback = locationCallback
        // Updates are delivered on the main looper, so the callback runs on the UI thread.
        fusedClient.requestLocationUpdates(locationRequest, locationCallback, Looper.getMainLooper())
    }

    fun addLocationListener(listener: OnSuccessListener<Location>) {
        // The listener runs only when the task succeeds; failures are not reported to it.
        fusedClient.getLastLocation().addOnSuccessListener(listener)
    }
    //region Distance to Miles conversion

    fun distanceInMiles(firstLocation: Location, secondLocation: Location): Int {
        val distanceInMeters: Float = firstLocation.distanceTo(secondLocation)
        // For example, 1609.34 m times 0.000621371 is about 1.0 mile and rounds to 1, while 800 m
        // gives about 0.497 and rounds to 0.
        return distanceInMeters.toMiles().roundToInt()
    }

    private fun Float.toMiles() = 0.000621371 * this

    //endregion
}
