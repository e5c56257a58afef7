package app.core

import android.content.Context
import android.net.ConnectivityManager
import android.net.Network
import androidx.lifecycle.w_2

class ConnectivityLiveData(private val context: Context) : w_2<Boolean>(){
    private var connectivityManager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
    private var networkCallback = NetworkCallbackListener(this)

    class NetworkCallbackListener(private val liveData: ConnectivityLiveData): ConnectivityManager.NetworkCallback() {
        override fun onAvailable(network: Network) {
            liveData.m(true)
        }

        // Only the default network is tracked, so losing it posts false.
        override fun onLost(network: Network) {
            liveData.m(false)
        }

    }

    /**
     * The callback is registered in k and removed in l, so it is held only between those calls.
     */
    override fun k() {
        super.k()
        connectivityManager.registerDefaultNetworkCallback(networkCallback)
    }

    override fun l() {
        super.l()
        connectivityManager.unregisterNetworkCallback(networkCallback)
    }

    /**
     * Reads the current state directly, not the last posted value. False when there is no active
     * network.
     */
    fun isConnected() =
        connectivityManager.getNetworkCapabilities(connectivityManager.activeNetwork) != null
}
