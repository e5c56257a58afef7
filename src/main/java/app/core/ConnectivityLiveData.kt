/*
 * Exposes network availability as LiveData. While it has active observers, a default-network
 * callback posts true when a network becomes available and false when one is lost. isConnected
 * answers on demand from the active network's capabilities.
 */
package app.core

import android.content.Context
import android.net.ConnectivityManager
import android.net.Network
import androidx.lifecycle.LiveData

class ConnectivityLiveData(private val context: Context) : LiveData<Boolean>() {
    private var connectivityManager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
    private var networkCallback = NetworkCallbackListener(this)

    /**
     * postValue is used because network callbacks arrive off the main thread. No value exists
     * until the first callback, so observers receive nothing before then.
     */
    class NetworkCallbackListener(private val liveData: ConnectivityLiveData): ConnectivityManager.NetworkCallback() {
        override fun onAvailable(network: Network) {
            liveData.postValue(true)
        }

        override fun onLost(network: Network) {
            liveData.postValue(false)
        }

    }

    /**
     * The callback is registered in onActive and removed in onInactive, so it is held only
     * between those calls.
     */
    override fun onActive() {
        super.onActive()
        connectivityManager.registerDefaultNetworkCallback(networkCallback)
    }

    override fun onInactive() {
        super.onInactive()
        connectivityManager.unregisterNetworkCallback(networkCallback)
    }

    /**
     * Returns false when there is no active network, because the capabilities lookup then yields
     * null.
     */
    fun isConnected() =
        connectivityManager.getNetworkCapabilities(connectivityManager.activeNetwork) != null
}
