/*
 * Fans a single camera-idle event out to every added listener, calling them in the order added; a
 * listener added twice is called twice.
 */
package app.busstop.map

import com.google.android.gms.maps.GoogleMap

class CameraListenerList : GoogleMap.OnCameraIdleListener {

    private val listeners = ArrayList<GoogleMap.OnCameraIdleListener>()

    // Notifies every registered listener.
    override fun onCameraIdle() {
        for (listener in listeners)
            listener.onCameraIdle()
    }

    fun addListener(listener: GoogleMap.OnCameraIdleListener) {
        listeners.add(listener)
    }
}
