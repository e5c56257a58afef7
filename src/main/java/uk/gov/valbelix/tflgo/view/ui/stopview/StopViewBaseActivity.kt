package uk.gov.valbelix.tflgo.view.ui.stopview

import androidx.lifecycle.LiveData
import app.ui.BaseActivity

/**
 * Base of the stop screens: the live button follows the device's connection.
 */
abstract class StopViewBaseActivity : BaseActivity() {

    /**
     * Emits true when the network comes back and false when it is lost.
     */
    fun liveState(): LiveData<Boolean> = getLiveStatus()

    /**
     * Live data can be shown only while the device is connected.
     */
    fun isLiveEnabled(): Boolean = getLiveStatus().isConnected()
}
