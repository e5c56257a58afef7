/*
 * Streams the device heading from the fused orientation provider into LiveData. start registers
 * this object as the listener, with callbacks run on a single-thread executor. Each change posts
 * the heading in degrees, and stop unregisters.
 */
package app.map

import android.content.Context
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.google.android.gms.location.DeviceOrientation
import com.google.android.gms.location.DeviceOrientationListener
import com.google.android.gms.location.DeviceOrientationRequest
import com.google.android.gms.location.LocationServices
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors

class OrientationTracker(context: Context) : DeviceOrientationListener {
    private val appContext = context
    private val orientationLiveData = MutableLiveData<Any>()
    private val fusedOrientationProviderClient = LocationServices.getFusedOrientationProviderClient(context)
    /**
     * The builder takes the sampling period in microseconds, so 20000 asks for about 50 updates
     * per second.
     */
    private val locationRequest = DeviceOrientationRequest.Builder(20000L).build()
    private val orientationExecutor: ExecutorService = Executors.newSingleThreadExecutor()


    @Suppress("SameParameterValue")
    private fun requestOrientationUpdates(thread: ExecutorService = orientationExecutor) {
        // Clears any earlier registration of this listener before requesting again, so a second
        // start call does not depend on stop having been called.
        removeOrientationUpdates()
        fusedOrientationProviderClient.requestOrientationUpdates(
            locationRequest, thread, this
        ).addOnSuccessListener(VoidConsumer::invoke)
            .addOnFailureListener(this::logError)
    }

    private fun removeOrientationUpdates() {
        try {
            fusedOrientationProviderClient.removeOrientationUpdates(this)
        } catch (e:Exception) {
            e.printStackTrace()
        }
    }

    override fun onDeviceOrientationChanged(orientation: DeviceOrientation) {
        // postValue is needed because this runs on the executor thread; observers get the Float
        // heading on the main thread, and rapid posts may collapse to the latest.
        orientationLiveData.postValue(
            orientation.getHeadingDegrees()
        )
    }

    private object VoidConsumer: (Void?) -> Unit {
        override fun invoke(v: Void?) {}
    }

    fun getOrientationLiveData(): LiveData<Any>{
        return orientationLiveData
    }

    private fun logError(e: Exception) {
        e.printStackTrace()
    }

    fun stop() {
        removeOrientationUpdates()
    }

    fun start() {
        requestOrientationUpdates()
    }
}
