package uk.gov.valbelix.tflgo.view.ui.platformaccess

import androidx.lifecycle.LiveData
import app.ui.BaseActivity

/**
 * Emits true when the network comes back and false when it is lost.
 */
internal fun BaseActivity.liveStateData(): LiveData<Boolean> = getLiveStatus()

/**
 * Live data can be shown only while the device is connected.
 */
internal fun BaseActivity.isLive(): Boolean = getLiveStatus().isConnected()
