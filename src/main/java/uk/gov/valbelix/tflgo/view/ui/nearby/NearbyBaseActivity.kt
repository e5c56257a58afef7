package uk.gov.valbelix.tflgo.view.ui.nearby

import androidx.lifecycle.LiveData
import app.analytics.event.AnalyticsUtil
import app.core.PermissionHelper
import app.core.PermissionHelper.checkPermissionStates
import app.ui.BaseActivity

/**
 * Base of the nearby screens: hands them the analytics tracker, the connection state that tells
 * whether live data can be had, and whether location may be read.
 */
abstract class NearbyBaseActivity : BaseActivity() {

    fun analytics(): AnalyticsUtil = analyticsUtil

    /**
     * True while the device is connected, so live arrivals can be loaded.
     */
    fun liveAvailability(): LiveData<Boolean> = getLiveStatus()

    /**
     * Either fine or coarse location is enough.
     */
    fun isLocationPermissionGranted(): Boolean =
        checkPermissionStates(PermissionHelper.locationPermissions).values.any { it }
}
