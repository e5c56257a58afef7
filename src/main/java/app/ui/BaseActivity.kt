/*
 * Base screen that combines permission-request state, analytics and shared UI services from
 * coreUiProvider. onCreate reads coreUiProvider's message and auto-logout LiveData and observes
 * them with this activity's lifecycle. An active message shows a single NotificationFragment
 * dialog, and an auto-logout runs the hooks onAutoLogout and then onUserStateChanged, which
 * subclasses override. coreUiProvider must be assigned before onCreate runs, since reading an
 * unset lateinit throws. The class also creates two notification channels on request and finishes
 * when the home menu item is chosen.
 */
package app.ui

import android.app.NotificationChannel
import android.app.NotificationManager
import android.os.Bundle
import android.view.MenuItem
import android.view.MotionEvent
import androidx.activity.result.ActivityResultLauncher
import androidx.lifecycle.LiveData
import androidx.lifecycle.Observer
import app.alerts.NotificationFragment
import app.analytics.event.AnalyticsEvent
import app.analytics.event.AnalyticsUtil
import app.core.ConnectivityLiveData
import app.core.PermissionHelper
import uk.gov.valbelix.tflgo.entities.Message

abstract class BaseActivity : ThemedActivity(), PermissionHelper.PermissionRequestHost {

    /**
     * Must be set before trackEvent, logEvent or analytics is used, because an earlier read of
     * this lateinit throws.
     */
    lateinit var analyticsUtil: AnalyticsUtil

    lateinit var coreUiProvider: CoreUiProvider

    /**
     * The screen's analytics, the same tracker as analyticsUtil.
     */
    val analytics: AnalyticsUtil
        get() = analyticsUtil
    private lateinit var messageLiveData: LiveData<Boolean>
    private lateinit var notificationDialog: NotificationFragment
    private lateinit var userAutoLoggedOutLiveData: LiveData<Boolean>
    override val permissionLauncher: ActivityResultLauncher<Array<String>> =
        with(PermissionHelper) { registerForPermissionResults() }
    override val pendingRequests: MutableMap<Set<String>, PermissionHelper.PermissionCallback> =
        LinkedHashMap()
    private val itemIds = listOf(1, 2, 3, 4)
    private val selectedIds = LinkedHashSet<Any>()
    /**
     * Because of !!, a null posted to the LiveData throws NullPointerException instead of counting
     * as false.
     */
    private val messageObserver = Observer<Boolean?> { active -> onMessageUpdated(active!!) }
    private val autoLogoutObserver = Observer<Boolean?> { loggedOut -> onAutoLogoutChanged(loggedOut!!) }

    fun getLiveStatus(): ConnectivityLiveData {
        return coreUiProvider.getConnectionLiveData()
    }

    private fun isCoreUiConnected(): Boolean {
        return coreUiProvider.isConnected
    }

    private fun onMessageUpdated(active: Boolean) {
        // The dialog is shown only when an update reports an active message.
        if (active) {
            showNotificationDialog()
        }
    }

    private fun showNotificationDialog() {
        // The check keeps an instance that is already added from going to the fragment manager a
        // second time; showNow adds it at once, so a second update cannot queue it again.
        if (!notificationDialog.isAdded()) {
            notificationDialog.showNow(getSupportFragmentManager(), null)
        }
    }

    private fun onAutoLogoutChanged(loggedOut: Boolean) {
        if (loggedOut) {
            onAutoLogout()
            onUserStateChanged()
        }
    }

    fun handleMessage(message: Message) {
        coreUiProvider.addMessage(message)
    }

    open fun onAutoLogout() {
    }

    /**
     * Called when the signed-in state has changed, after an automatic logout.
     */
    open fun onUserStateChanged() {
    }

    /**
     * The user's details are refreshed only while online and not just logged out automatically.
     */
    fun shouldRefreshUser(): Boolean {
        // The != true comparison treats a LiveData that has no value yet (null) as not logged out.
        return isCoreUiConnected() && userAutoLoggedOutLiveData.value != true
    }

    fun createLineStatusChannel() {
        // Calling this again with the same id does not add a second channel.
        val notificationChannel = NotificationChannel("LineStatus", "Line status", 3)
        notificationChannel.setDescription("Receive notifications for Line disruptions at your preferred times")
        val notificationManager = getSystemService("notification") as NotificationManager
        notificationManager.createNotificationChannel(notificationChannel)
    }

    fun isConnected2(): Boolean {
        return isCoreUiConnected()
    }

    fun trackEvent(event: AnalyticsEvent) {
        this.analyticsUtil.track(event)
    }

    fun logEvent(event: AnalyticsEvent) {
        this.analyticsUtil.logEvent(event)
    }

    override fun dispatchTouchEvent(ev: MotionEvent): Boolean {
        return super.dispatchTouchEvent(ev)
    }

    fun createMajorDisruptionsChannel() {
        val notificationChannel = NotificationChannel("MajorDisruptions", "Major disruptions", 3)
        notificationChannel.setDescription("Control the major disruptions notifications")
        val notificationManager = getSystemService("notification") as NotificationManager
        notificationManager.createNotificationChannel(notificationChannel)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        this.messageLiveData = this.coreUiProvider.getMessageLiveData()
        if (this.coreUiProvider.shouldShowBanner(this)) {
            // Without a banner, the message LiveData is read but never observed, so the dialog
            // cannot open from it.
            this.messageLiveData.observe(this, this.messageObserver)
        }
        // observe delivers values only once the lifecycle reaches STARTED, which is after onCreate
        // returns, so the dialog assigned here exists before messageObserver can use it.
        this.notificationDialog = NotificationFragment.create(this.coreUiProvider)
        this.userAutoLoggedOutLiveData = this.coreUiProvider.getAutoLogoutLiveData()
        // Unlike the message stream, this one is observed on every screen.
        this.userAutoLoggedOutLiveData.observe(this, this.autoLogoutObserver)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.getItemId() == android.R.id.home) {
            // The home item closes the screen, but the event still goes to super, and super's
            // result is returned.
            finish()
        }
        return super.onOptionsItemSelected(item)
    }

    override fun onWindowFocusChanged(hasFocus: Boolean) {
        super.onWindowFocusChanged(hasFocus)
    }

    companion object
}
