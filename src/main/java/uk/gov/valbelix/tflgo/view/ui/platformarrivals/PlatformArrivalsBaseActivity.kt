package uk.gov.valbelix.tflgo.view.ui.platformarrivals

import androidx.lifecycle.LiveData
import app.analytics.event.AnalyticsUtil
import app.ui.BaseActivity

/**
 * Base of the platform arrivals screen: the live button follows the device's connection.
 */
abstract class PlatformArrivalsBaseActivity : BaseActivity() {

    /**
     * True while the device is connected, read from the system at the moment of the call.
     */
    fun isOnline(): Boolean = getLiveStatus().isConnected()

    /**
     * Emits true when the network comes back and false when it is lost.
     */
    fun onlineState(): LiveData<Boolean> = getLiveStatus()

    fun analyticsTracker(): AnalyticsUtil = analyticsUtil
}
