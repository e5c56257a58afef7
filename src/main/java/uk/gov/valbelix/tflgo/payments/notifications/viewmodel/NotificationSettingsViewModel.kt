package uk.gov.valbelix.tflgo.payments.notifications.viewmodel

import android.content.Context
import androidx.core.app.NotificationManagerCompat
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.asLiveData
import androidx.lifecycle.map
import androidx.lifecycle.viewModelScope
import app.featureflags.WelraLioAttemptProvider
import app.featureflags.NotificationAttemptConfig
import featureflags.OysterNotificationsFlag
import app.featureflags.PaymentsV2Flag
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import app.garlerio.GarleRioLoader
import app.garlerio.MajorDisruptionNotificationsManager
import app.linestatus.LineRouteChecker
import logging.Logger2
import app.preferences.SharedPreferencesStorage
import app.settings.PreferenceKey

class NotificationSettingsViewModel constructor(
        private val dispatcher: CoroutineDispatcher,
        private val sharedPreferences: SharedPreferencesStorage,
        private val notificationsFeatureStatusUseCase: NotificationAttemptConfig,
        private val garleRioFeatureStatusUseCase: WelraLioAttemptProvider,
        private val notificationsSettingsUseCase: MajorDisruptionNotificationsManager,
        private val getGarleRioDataUseCase: GarleRioLoader,
        private val doLineHaveRoutesUseCase: LineRouteChecker,
        private val paymentFeatureStatusUseCase: PaymentsV2Flag,
        private val oysterNotificationsStatusUseCase: OysterNotificationsFlag
) : ViewModel() {

    // Line notifications data
    private val garleRioMutable = MutableLiveData<List<Any>>()
    val garleRio: LiveData<List<Any>> = garleRioMutable

    // Oyster notifications data
    private val oysterNotificationsMutable = MutableLiveData<Boolean>()
    val oysterNotifications: LiveData<Boolean> = oysterNotificationsMutable

    // Toggle states shown on the settings screen
    sealed class SettingsState {
        // Line status notifications toggle state
        data class LineStatus(
                val isLineStatusEnabled: Boolean,
                val isLineStatusUpdating: Boolean,
        ) : SettingsState()

        // Major disruptions notifications toggle state
        data class MajorDisruptions(
                val isMajorDisruptionsEnabled: Boolean = false,
                val isMajorDisruptionsUpdating: Boolean = false,
        ) : SettingsState() {
            fun isChecked(): Boolean = isMajorDisruptionsEnabled

            // The switch is held while a change waits for the server.
            fun isSwitchEnabled(): Boolean = !isMajorDisruptionsUpdating
        }
    }

    /**
     * Which sections the settings screen shows: line notifications (the reminder) and major
     * disruptions (the alerts), each behind its feature flag.
     */
    data class UiState(
            val isReminderVisible: Boolean = false,
            val isAlertsVisible: Boolean = false,
    ) {
        fun showReminder(): Boolean = isReminderVisible

        fun showAlerts(): Boolean = isAlertsVisible
    }

    private val mutableUiState = MutableStateFlow(UiState())

    // Set by loadSettings; false until the stored settings were read.
    private var loadSuccessful = false
    private var reminderAvailable = false

    private val lineStatusLiveData: MutableLiveData<SettingsState.LineStatus> by lazy { MutableLiveData() }
    val lineStatus: LiveData<SettingsState.LineStatus> = lineStatusLiveData

    /**
     * Both flags are false until refreshNotificationSettings runs.
     */
    private val mutableToggleState = MutableStateFlow<SettingsState.MajorDisruptions>(SettingsState.MajorDisruptions())
    val toggleState: StateFlow<SettingsState.MajorDisruptions> = mutableToggleState

    // Line notifications loaded by loadGarleRio
    private val majorDisruptionsLiveData: MutableLiveData<List<Any>> by lazy { MutableLiveData() }
    val majorDisruptions: LiveData<List<Any>> = majorDisruptionsLiveData

    // App Launch Count
    val appLaunchCount: Int
        get() = sharedPreferences.getAppLaunchCount()

    // Status screen launch count
    private val statusScreenLaunchCount: Int
        get() = sharedPreferences.getStatusScreenLaunchCount()

    // Total number of announcements shown to the user
    val shownAnnouncementsCount: Int
        get() = sharedPreferences.getNotificationsShownAnnouncementsCount()

    // Whether the app is a new install
    private val isGarleRioEnabled: Boolean
        get() = sharedPreferences.isNewInstall()

    /**
     * When this returns true, shouldShowGarleRioPrompt returns false.
     */
    fun wasPromptShown(): Boolean {
        return sharedPreferences.isMajorDisruptionsOptedIn()
    }

    fun areNotificationsEnabled(context: Context): Boolean {
        val notificationManager = NotificationManagerCompat.from(context)
        return notificationManager.areNotificationsEnabled()
    }

    // Reports through the callback whether the line notifications prompt should be shown
    fun setNotificationsPrompt(
            isManuallyNavigating: Boolean,
            callback: (isNotificationsPromptTargetShow: Boolean) -> Unit
    ) {
        viewModelScope.launch {
            // The launch count is read once, so the comparison below uses the value from when this
            // coroutine started.
            val lastStatusScreenLaunchCount = statusScreenLaunchCount
            val currentTriggerAttempt = garleRioFeatureStatusUseCase.fetchGarleRioTriggerAttempt()

            val isEnabled =
                    when {
                        !garleRioFeatureStatusUseCase.isGarleRioEnabled() -> false
                        isGarleRioOptedOut() -> false
                        // Without manual navigation, the prompt needs the stored count to equal
                        // the trigger attempt exactly, so attempt 3 prompts at count 3 but never
                        // at 4.
                        !isManuallyNavigating && lastStatusScreenLaunchCount != currentTriggerAttempt -> false
                        else -> true
                    }
            // The callback runs in viewModelScope's context, not on the caller's stack.
            callback.invoke(isEnabled)
        }
    }

    // Should show prompt based on app launch
    fun shouldShowGarleRioPrompt(): Boolean {
        val launch = appLaunchCount
        return when {
            !notificationsFeatureStatusUseCase.isNotificationsEnabled() -> false
            // No more prompts once two announcements have been recorded, so a stored total of 2
            // blocks them for good.
            shownAnnouncementsCount >= 2 -> false
            wasPromptShown() -> false

            // The new-install flag picks which pair of configured attempt numbers applies.
            isGarleRioEnabled -> {
                // Matching is exact, so attempts 2 and 5 prompt only on launches 2 and 5.
                launch == notificationsFeatureStatusUseCase.getNewUserAttemptOne()
                        || launch == notificationsFeatureStatusUseCase.getNewUserAttemptTwo()
            }

            else -> {
                launch == notificationsFeatureStatusUseCase.getExistingUserAttemptOne()
                        || launch == notificationsFeatureStatusUseCase.getExistingUserAttemptTwo()
            }
        }
    }

    /**
     * The notification permission is asked for from the global notifications announcement, so it
     * counts as asked once an announcement was shown.
     */
    fun permissionRequestState(): Boolean = shownAnnouncementsCount > 0

    // Increment app launch count
    fun incrementAppLaunchCount() {
        sharedPreferences.setPreference(PreferenceKey.APP_LAUNCH_COUNT, appLaunchCount + 1)
    }

    // Save opted in state
    fun setGarleRioOptedIn() {
        sharedPreferences.setPreference(PreferenceKey.LINE_NOTIFICATIONS_OPTED_IN, true)
    }

    fun toggleGarleRio(enable: Boolean) {
        viewModelScope.launch(dispatcher) {
            // The requested value is shown as updating before the setting is written.
            lineStatusLiveData.value = SettingsState.LineStatus(enable, true)
            notificationsSettingsUseCase.setEnabled(enable)
            // Keep the updating state for a second
            delay(1000)
            lineStatusLiveData.value = SettingsState.LineStatus(enable, false)
        }
    }

    fun setMajorDisruptionsOptedIn() {
        sharedPreferences.setPreference(PreferenceKey.NOTIFICATIONS_MAJOR_DISRUPTIONS_OPTED_IN, true)
    }

    fun updateMajorDisruptionsEnabled(enable: Boolean) {
        viewModelScope.launch {
            // The updating flag is raised before the subscription call so the screen shows
            // progress, and copy leaves the enabled value unchanged until the call returns.
            mutableToggleState.update { it.copy(isMajorDisruptionsUpdating = true) }

            try {
                // Only updateSubscription runs on the IO dispatcher; the state updates before and
                // after it run in viewModelScope's context.
                withContext(Dispatchers.IO) {
                    notificationsSettingsUseCase.enableMajorDisruptions(enable)
                }
                // The copy arguments are positional: the requested value becomes
                // isMajorDisruptionsEnabled and isMajorDisruptionsUpdating is cleared.
                mutableToggleState.update { it.copy(enable, false) }

            } catch (e: Exception) {
                // Any exception from the subscription call ends here, leaving the toggle at the
                // opposite of the requested value with updating cleared.
                mutableToggleState.update { it.copy(!enable, false) }
            }
        }
    }

    fun setNewInstall(isNew: Boolean) {
        sharedPreferences.setPreference(PreferenceKey.IS_NEW_INSTALL, isNew)
    }

    // Add to the total number of shown announcements
    fun addShownAnnouncements(count: Int) {
        // The count is added without bounds, so a stored 1 plus 1 gives 2, and a negative count
        // lowers the total.
        sharedPreferences.setPreference(
                PreferenceKey.NOTIFICATIONS_SHOWN_ANNOUNCEMENTS_COUNT, shownAnnouncementsCount + count)
    }

    // Increment StatusScreenLaunchCount
    fun incrementStatusScreenLaunchCount() {
        sharedPreferences.setPreference(PreferenceKey.STATUS_SCREEN_LAUNCH_COUNT, statusScreenLaunchCount + 1)
    }

    fun loadGarleRio() {
        val notifications = getGarleRioDataUseCase.getNotifications()
        Logger2.tag("NotificationSettingsViewModel").debug("getGarleRio ${notifications.size}")
        // Setting LiveData.value requires the main thread, so call this from it.
        majorDisruptionsLiveData.value = notifications
    }

    fun doesLineHaveRoutes(lineId: String): Boolean {
        return doLineHaveRoutesUseCase.hasRoutes(lineId)
    }

    // Refresh all the notifications settings values
    fun refreshNotificationSettings() {
        val isMajorDisruptionsEnabled = notificationsSettingsUseCase.isSubscribed()
        val isMajorDisruptionsUpdating = notificationsSettingsUseCase.isMuted()

        // The copy is positional: enabled comes from isSubscribed and updating comes from isMuted.
        mutableToggleState.update {
            it.copy(isMajorDisruptionsEnabled, isMajorDisruptionsUpdating)
        }

        // Send the pending change again with the opposite of the current value
        if (isMajorDisruptionsUpdating) {
            updateMajorDisruptionsEnabled(!isMajorDisruptionsEnabled)
        }

        val isLineStatusEnabled = notificationsSettingsUseCase.isNotificationsEnabled()

        // Refreshing always clears the line status updating flag.
        lineStatusLiveData.value =
                SettingsState.LineStatus(
                        isLineStatusEnabled = isLineStatusEnabled,
                        isLineStatusUpdating = false,
                )

        oysterNotificationsMutable.value = oysterNotificationsStatusUseCase.isEnabled()
    }

    fun isLineFeatureEnabled(): Boolean {
        return garleRioFeatureStatusUseCase.isGarleRioEnabled()
    }

    /**
     * When this returns true, setNotificationsPrompt reports false.
     */
    fun isGarleRioOptedOut(): Boolean {
        return sharedPreferences.isGarleRioOptedIn()
    }

    fun isNotificationsEnabled(): Boolean {
        return notificationsSettingsUseCase.isSubscribed()
    }

    fun uiState(): StateFlow<UiState> = mutableUiState

    fun majorDisruptionsState(): LiveData<SettingsState> = toggleState.asLiveData()

    fun alertsEnabled(): LiveData<Boolean> = toggleState.map { it.isMajorDisruptionsEnabled }.asLiveData()

    fun reminderEnabled(): LiveData<Boolean> = lineStatus.map { it.isLineStatusEnabled }

    fun garleRio(): LiveData<List<Any>> = garleRio

    /**
     * The settings screen calls this on every composition, so only the first call reads the
     * stored settings; later calls keep that result.
     */
    fun loadSettings() {
        if (loadSuccessful) return
        loadSuccessful = try {
            mutableUiState.value = UiState(
                    isReminderVisible = garleRioFeatureStatusUseCase.isGarleRioEnabled(),
                    isAlertsVisible = notificationsFeatureStatusUseCase.isNotificationsEnabled(),
            )
            refreshNotificationSettings()
            true
        } catch (e: Exception) {
            Logger2.tag("NotificationSettingsViewModel").error(e)
            false
        }
        // Line notifications can be set up only when the stored list can be read.
        reminderAvailable = try {
            refreshGarleRio()
            true
        } catch (e: Exception) {
            Logger2.tag("NotificationSettingsViewModel").error(e)
            false
        }
    }

    fun isLoadSuccessful(): Boolean = loadSuccessful

    fun isReminderAvailable(): Boolean = reminderAvailable

    /**
     * A major disruptions change that is still pending once the update finished did not reach the
     * server.
     */
    fun hasAlertError(): Boolean =
            !mutableToggleState.value.isMajorDisruptionsUpdating && notificationsSettingsUseCase.isMuted()

    // Shown announcements; past 1 the permission has been asked for
    fun alertCount(): Int = shownAnnouncementsCount

    /**
     * Once the permission was asked for on the settings screen, the announcements that would ask
     * again count as shown; the stored total never goes down here.
     */
    fun updatePermissionState(count: Int) {
        sharedPreferences.setPreference(
                PreferenceKey.NOTIFICATIONS_SHOWN_ANNOUNCEMENTS_COUNT, maxOf(shownAnnouncementsCount, count))
    }

    fun isNotificationPermissionGranted(context: Context): Boolean = areNotificationsEnabled(context)

    // The system now lets notifications through, so the switches show their stored values again.
    fun onNotificationPermissionGranted() {
        refreshNotificationSettings()
    }

    fun setMajorDisruptionsEnabled(enable: Boolean) {
        if (enable) {
            setMajorDisruptionsOptedIn()
        }
        updateMajorDisruptionsEnabled(enable)
    }

    fun updateMajorChangeAlertSetting(enable: Boolean) {
        updateMajorDisruptionsEnabled(enable)
    }

    // Reads the stored line notifications again, e.g. after one was added or removed.
    fun refreshGarleRio() {
        garleRioMutable.value = getGarleRioDataUseCase.getNotifications()
    }

    companion object
}
