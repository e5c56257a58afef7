package uk.gov.valbelix.tflgo.view.ui.caldefen.bus

import androidx.lifecycle.LiveData
import app.ui.BaseActivity

/**
 * Base of the bus route diagram: the live button follows the device's connection.
 */
abstract class BusCaldeFenBaseActivity : BaseActivity() {

    /**
     * Emits true when the network comes back and false when it is lost.
     */
    val liveState: LiveData<Boolean>
        get() = getLiveStatus()
}
