package uk.gov.valbelix.tflgo.view.ui.caldefen.frequent

import androidx.lifecycle.LiveData
import app.analytics.event.AnalyticsUtil
import app.ui.BaseActivity

/**
 * Base of the frequent service diagram: the live button follows the device's connection.
 */
abstract class CaldeFenBaseActivity : BaseActivity() {

    /**
     * Emits true when the network comes back and false when it is lost.
     */
    fun connectivityState(): LiveData<Boolean> = getLiveStatus()

    fun analyticsTracker(): AnalyticsUtil = analyticsUtil
}
