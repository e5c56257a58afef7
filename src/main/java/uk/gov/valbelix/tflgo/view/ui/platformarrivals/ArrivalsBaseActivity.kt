package uk.gov.valbelix.tflgo.view.ui.platformarrivals

import androidx.lifecycle.LiveData
import app.analytics.event.AnalyticsUtil
import app.ui.BaseActivity

/**
 * Base of the departures screen: the live button follows the device's connection.
 */
abstract class ArrivalsBaseActivity : BaseActivity() {

    /**
     * True while the device is connected, read from the system at the moment of the call.
     */
    fun isOnline(): Boolean = getLiveStatus().isConnected()

    /**
     * Emits true when the network comes back and false when it is lost.
     */
    val liveState: LiveData<Boolean>
        get() = getLiveStatus()

    val analyticsTracker: AnalyticsUtil
        get() = analyticsUtil
}
