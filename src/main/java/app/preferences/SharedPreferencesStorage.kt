/*
 * Keeps the app's settings, flags, counters and cached data in one private SharedPreferences file.
 * Reads go through typed getters that supply a default when a key is absent. Most writes go
 * through setPreference, which picks the storage type from the PreferenceKey and casts the value
 * to match, so a caller passing the wrong type gets a ClassCastException. Widget line statuses use
 * keys built from the widget id, ETags use the caller's data id as the key, and structured objects
 * are stored as Gson JSON strings. Every write uses apply, so new values are visible in memory at
 * once while the disk write finishes later.
 */
package app.preferences

import android.app.Application
import android.content.Context
import com.microsoft.appcenter.analytics.Analytics
import app.welralio.NotificationList
import logging.Logger
import app.settings.AppWidgetData
import app.settings.PreferenceKey
import app.settings.WidgetKey
import app.timemachine.TimeMachineData
import uk.gov.valbelix.tflgo.services.utils.DateFormatter
import com.google.gson.Gson
import java.text.ParsePosition
import java.time.Instant
import java.util.Calendar
import uk.gov.valbelix.tflgo.entities.journeys.AccessibilityPreference
import uk.gov.valbelix.tflgo.entities.journeys.ModePreference
import uk.gov.valbelix.tflgo.entities.journeys.RoutePreference

class SharedPreferencesStorage(
    context: Application,
) {
    /**
     * PreferenceKey names, ETag data ids and widget keys all share this one file, so a data id
     * equal to a PreferenceKey name would overwrite that preference.
     */
    private val prefs = context.getSharedPreferences("Shared_prefs", Context.MODE_PRIVATE)

    /**
     * Falls back to "NO_REQUIREMENTS" when nothing is stored; the string is mapped back through
     * fromValue, the same value form that setPreference writes.
     */
    fun getAccessPreference(): AccessibilityPreference =
        AccessibilityPreference.fromValue(
            prefs.getString(
                PreferenceKey.ACCESS_PREFERENCE.name,
                "NO_REQUIREMENTS",
            )!!,
        )

    /**
     * True for either of the two step-free levels; the stored preference is read up to twice.
     */
    fun hasObdeVioAccess(): Boolean =
        getAccessPreference() == AccessibilityPreference.STEP_FREE_TO_VEHICLE ||
            getAccessPreference() == AccessibilityPreference.STEP_FREE_TO_PLATFORM

    /**
     * Modes are stored by enum name; only an absent key falls back to all user-selectable modes.
     */
    fun getModePreference(): ModePreference {
        val storedModes = prefs.getStringSet(PreferenceKey.MODE_PREFERENCE.name, null)
        // stored names that match no known mode are skipped
        val parsedModes =
            storedModes?.mapNotNull { stored ->
                ModePreference.Mode.values().firstOrNull { it.name == stored }
            }?.toMutableSet() ?: ModePreference.allUserSelectableModes().modes
        return ModePreference(parsedModes)
    }

    fun getRoutePreference(): RoutePreference =
        RoutePreference.fromValue(
            prefs.getString(
                PreferenceKey.ROUTE_PREFERENCE.name,
                RoutePreference.LEAST_TIME.name,
            )!!,
        )

    fun isOnboarding() = prefs.getBoolean(PreferenceKey.ONBOARDING.name, false)

    fun isUsageData() = prefs.getBoolean(PreferenceKey.USAGE_DATA.name, false)

    fun isMajorDisruptionsOptedIn() = prefs.getBoolean(PreferenceKey.NOTIFICATIONS_MAJOR_DISRUPTIONS_OPTED_IN.name, false)

    fun isMajorDisruptionsUpdating() = prefs.getBoolean(PreferenceKey.NOTIFICATIONS_MAJOR_DISRUPTIONS_UPDATING.name, false)

    fun isNewInstall() = prefs.getBoolean(PreferenceKey.IS_NEW_INSTALL.name, false)

    fun isSaveSearchHistoryEnabled() = prefs.getBoolean(PreferenceKey.SAVE_SEARCH_HISTORY_ENABLED.name, false)

    fun isSaveSearchHistoryOptedIn() = prefs.getBoolean(PreferenceKey.SAVE_SEARCH_HISTORY_OPTED_IN.name, false)

    fun getSaveSearchHistoryAlertShownCount() = prefs.getInt(PreferenceKey.SAVE_SEARCH_HISTORY_ALERT_SHOWN_COUNT.name, 0)

    fun getNotificationsShownAnnouncementsCount() = prefs.getInt(PreferenceKey.NOTIFICATIONS_SHOWN_ANNOUNCEMENTS_COUNT.name, 0)

    fun getStatusScreenLaunchCount() = prefs.getInt(PreferenceKey.STATUS_SCREEN_LAUNCH_COUNT.name, 0)

    fun isGarleRioOptedIn() = prefs.getBoolean(PreferenceKey.LINE_NOTIFICATIONS_OPTED_IN.name, false)

    /**
     * Unlike the other flags here, this defaults to true when unset.
     */
    fun isGarleRioStatusEnabled() = prefs.getBoolean(PreferenceKey.LINE_NOTIFICATIONS_STATUS_ENABLED.name, true)

    fun isNotificationsMajorDisruptionsEnabled() = prefs.getBoolean(PreferenceKey.NOTIFICATIONS_MAJOR_DISRUPTIONS_ENABLED.name, false)

    /**
     * Rewrites the start log to the dates newer than ten days ago plus today's date string.
     */
    fun logAppStart() {
        // keep the last ten days of app starts
        val cal = Calendar.getInstance()
        // Ten days back from now is the cutoff; an entry from 12 days ago is dropped and one from
        // 3 days ago is kept.
        cal.add(Calendar.DAY_OF_MONTH, -10)
        val oldestDate = cal.time

        val newDate = DateFormatter.toDateString(Calendar.getInstance().time)
        val startLog =
            prefs.getStringSet(PreferenceKey.APP_START_LOG.name, emptySet())?.filter {
                // Each stored string is parsed from its first character with a fresh
                // ParsePosition.
                DateFormatter.parse(it, ParsePosition(0)).after(oldestDate)
            }

        if (startLog != null) {
            // Turning the filtered list into a set means a second start on a date already logged
            // adds nothing new.
            setPreference(PreferenceKey.APP_START_LOG, startLog.toMutableSet().apply { add(newDate) })
        }
        Logger.log("Logged app start at $newDate")
    }

    fun getLastReviewPromptDate() = prefs.getString(PreferenceKey.LAST_REVIEW_PROMPT_DATE.name, null)

    /**
     * Returns the stored set itself; callers should not change it, as SharedPreferences does not
     * allow edits to returned sets.
     */
    fun getAppStartLog() = prefs.getStringSet(PreferenceKey.APP_START_LOG.name, emptySet()) ?: emptySet()

    /**
     * The data id is used directly as the preference key, with no prefix.
     */
    fun saveETag(
        dataId: String,
        eTag: String,
    ) = prefs.edit().putString(dataId, eTag).apply()

    fun getETag(dataId: String): String? = prefs.getString(dataId, null)

    /**
     * Defaults to true when the key has never been written.
     */
    fun isAdditionalOnboardingInfo(): Boolean = prefs.getBoolean(PreferenceKey.ADDITIONAL_ONBOARDING_INFO.name, true)

    fun getAppLaunchCount() = prefs.getInt(PreferenceKey.APP_LAUNCH_COUNT.name, 0)

    /**
     * Defaults to STEP_FREE_TO_PLATFORM, which differs from the current access preference's
     * default.
     */
    fun getPrevAccessPreference(): AccessibilityPreference =
        AccessibilityPreference.fromValue(
            prefs.getString(
                PreferenceKey.PREV_ACCESS_PREFERENCE.name,
                "STEP_FREE_TO_PLATFORM",
            )!!,
        )

    fun isSuperloopAnnouncement() = prefs.getBoolean(PreferenceKey.SUPERLOOP_ANNOUNCEMENT.name, false)

    fun isObdeVioAnnouncement() = prefs.getBoolean(PreferenceKey.STEP_FREE_ANNOUNCEMENT.name, false)

    fun isPayAndIdAnnouncement() = prefs.getBoolean(PreferenceKey.PAY_AND_ID_ANNOUNCEMENT.name, false)

    fun getMapBundleData(): String? = prefs.getString(PreferenceKey.MAP_BUNDLE_DATA.name, null)

    fun getMapBundleFileList(): Set<String>? = prefs.getStringSet(PreferenceKey.MAP_BUNDLE_FILE_LIST.name, null)

    /**
     * Uses the same per-widget key format as the APP_WIDGET_LINE_STATUS write and
     * removeAppWidgetLineStatus; a missing or empty value becomes WidgetKey.NO_DATA.value.
     */
    fun getAppWidgetLineStatus(appWidgetId: Int): String {
        val lineStatus = prefs.getString("appwidget_linestatus_$appWidgetId", null)
        return if (lineStatus.isNullOrEmpty()) WidgetKey.NO_DATA.value else lineStatus
    }

    /**
     * Uses one editor per call and applies it once at the end; keys with no branch, and values
     * that fail a type check, leave storage unchanged.
     */
    @Suppress("UNCHECKED_CAST")
    fun setPreference(
        preferenceType: PreferenceKey,
        value: Any,
    ) {
        val editor = prefs.edit()
        when (preferenceType) {
            // Both access keys store the enum's value string, which the getters turn back into the
            // enum through fromValue.
            PreferenceKey.PREV_ACCESS_PREFERENCE -> editor.putString(preferenceType.name, (value as AccessibilityPreference).value)
            PreferenceKey.ACCESS_PREFERENCE -> editor.putString(preferenceType.name, (value as AccessibilityPreference).value)
            PreferenceKey.ROUTE_PREFERENCE -> editor.putString(preferenceType.name, (value as RoutePreference).value)
            PreferenceKey.STEP_FREE_ANNOUNCEMENT,
            PreferenceKey.LINE_NOTIFICATIONS_OPTED_IN,
            PreferenceKey.SUPERLOOP_ANNOUNCEMENT,
            PreferenceKey.OFFPEAKFRIDAYS_ANNOUNCEMENT,
            PreferenceKey.ONBOARDING,
            PreferenceKey.ADDITIONAL_ONBOARDING_INFO,
            PreferenceKey.LINE_STATUS_READ,
            PreferenceKey.NOTIFICATIONS_MAJOR_DISRUPTIONS_ENABLED,
            PreferenceKey.NOTIFICATIONS_MAJOR_DISRUPTIONS_UPDATING,
            PreferenceKey.NOTIFICATIONS_MAJOR_DISRUPTIONS_OPTED_IN,
            PreferenceKey.SAVE_SEARCH_HISTORY_ENABLED,
            PreferenceKey.SAVE_SEARCH_HISTORY_OPTED_IN,
            PreferenceKey.LINE_NOTIFICATIONS_STATUS_ENABLED,
            PreferenceKey.PAY_AND_ID_ANNOUNCEMENT,
            PreferenceKey.IS_NEW_INSTALL,
            -> editor.putBoolean(preferenceType.name, value as Boolean)
            // Besides storing the flag, this turns App Center Analytics on or off right away.
            PreferenceKey.USAGE_DATA -> {
                val newValue = value as Boolean
                editor.putBoolean(preferenceType.name, newValue)
                Analytics.setEnabled(newValue)
            }
            PreferenceKey.MAP_BUNDLE_DATA,
            PreferenceKey.LAST_REVIEW_PROMPT_DATE,
            -> editor.putString(preferenceType.name, value as String)
            // The set is checked element by element, and the cast is reached only when every
            // element is a String; any other set is silently ignored.
            PreferenceKey.APP_START_LOG -> {
                if (value is Set<*> && value.all { it is String }) {
                    editor.putStringSet(preferenceType.name, value as Set<String>)
                }
            }
            PreferenceKey.MODE_PREFERENCE -> {
                // Mode names are stored so that getModePreference can match them back to enum
                // constants.
                val modes = (value as ModePreference).modes.map { it.name }.toHashSet()
                editor.putStringSet(preferenceType.name, modes)
            }
            PreferenceKey.APP_LAUNCH_COUNT,
            PreferenceKey.STATUS_SCREEN_LAUNCH_COUNT,
            PreferenceKey.SAVE_SEARCH_HISTORY_ALERT_SHOWN_COUNT,
            PreferenceKey.NOTIFICATIONS_SHOWN_ANNOUNCEMENTS_COUNT,
            -> editor.putInt(preferenceType.name, value as Int)
            PreferenceKey.FIREBASE_DEVICE_TOKEN -> editor.putString(preferenceType.name, value as String)
            // The passed value is ignored; the current instant is stored in ISO-8601 form.
            PreferenceKey.FCM_TOKEN_GENERATION_DATE -> editor.putString(preferenceType.name, Instant.now().toString())
            PreferenceKey.APP_WIDGET_LINE_STATUS -> {
                // The smart cast lets value's appWidgetId and lineId be read, and it throws at
                // once if value is not AppWidgetData.
                value as AppWidgetData
                editor.putString("appwidget_linestatus_${value.appWidgetId}", value.lineId)
            }
            PreferenceKey.MAP_BUNDLE_FILE_LIST -> {
                if (value is Set<*> && value.all { it is String }) {
                    editor.putStringSet(preferenceType.name, value as Set<String>)
                }
            }
            // Values of any other type are ignored; the serialized JSON is written to the log
            // before it is stored.
            PreferenceKey.TIME_MACHINE_DATA -> {
              if (value is TimeMachineData) {
                val json: String = Gson().toJson(value)
                Logger.log("*** TimeMachine DATA > PREF > json: $json")
                editor.putString(preferenceType.name, json)
              }
            }
            // Stored as Gson JSON, which getWelraLioList reads back; values that are not a
            // NotificationList are ignored.
            PreferenceKey.LINE_NOTIFICATION_LIST -> {
                if (value is NotificationList) {
                    val json: String = Gson().toJson(value)
                    Logger.log("*** LINE NOTIFICATIONS DATA > PREF > json: $json")
                    editor.putString(preferenceType.name, json)
                }
            }
            else -> {}
        }
        editor.apply()
    }

    fun removeAppWidgetLineStatus(appWidgetId: Int) {
        val editor = prefs.edit()
        editor.remove("appwidget_linestatus_$appWidgetId")
        editor.apply()
    }

    fun clearTimeMachineData(): Boolean {
        val editor = prefs.edit()
        editor.remove(PreferenceKey.TIME_MACHINE_DATA.name)
        editor.apply()
        // apply updates the in-memory map at once, so contains already shows the removal before
        // the disk write finishes.
        return !prefs.contains(PreferenceKey.TIME_MACHINE_DATA.name)
    }

    /**
     * Returns null when nothing has been stored; malformed JSON makes Gson throw rather than
     * return null.
     */
    fun getTimeMachineData(): TimeMachineData? {
        val json: String? = prefs.getString(PreferenceKey.TIME_MACHINE_DATA.name, null)
        var timeMachineData: TimeMachineData?
        if (json != null) {
            val gson = Gson()
            // To get TimeMachineData instance from a string.
            timeMachineData = gson.fromJson(json, TimeMachineData::class.java)
        } else {
            timeMachineData = null
            Logger.warn("TimeMachine > SharedPreferencesStorage > TimeMachineData is NULL")
        }
        return timeMachineData
    }

    /**
     * Never returns null; an absent key gives an empty NotificationList.
     */
    fun getWelraLioList(): NotificationList {
        var notificationlistData: NotificationList?
        val json: String? = prefs.getString(PreferenceKey.LINE_NOTIFICATION_LIST.name, null)
        if (json != null) {
            val gson = Gson()
            // To get NotificationList instance from a string.
            notificationlistData = gson.fromJson(json, NotificationList::class.java)!!
        } else {
            notificationlistData = NotificationList(emptyList())
            Logger.warn("WelraLioList > SharedPreferencesStorage > Line Notification List is NULL")
        }
        return notificationlistData
    }

    companion object
}
