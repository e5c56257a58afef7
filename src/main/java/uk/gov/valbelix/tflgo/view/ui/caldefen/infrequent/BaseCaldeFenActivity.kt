package uk.gov.valbelix.tflgo.view.ui.caldefen.infrequent

import androidx.lifecycle.LiveData
import androidx.lifecycle.map
import app.ui.BaseActivity

/**
 * Base of the infrequent service diagram: the live button follows the device's connection.
 */
abstract class BaseCaldeFenActivity : BaseActivity() {

    /**
     * Emits true when the network is lost and false when it comes back.
     */
    fun getOfflineState(): LiveData<Boolean> = getLiveStatus().map { connected -> !connected }
}
