/*
 * Implements NotificationSettings over SharedPreferencesStorage, keeping three boolean flags:
 * GarleRio, major disruptions enabled, and major disruptions updating. Reads use dedicated storage
 * getters, and writes use setPreference with a PreferenceKey.
 */
package app.notifications

import app.preferences.SharedPreferencesStorage
import app.settings.PreferenceKey

class NotificationSettingsImpl(
    private val secureCommonStorage: SharedPreferencesStorage
) : NotificationSettings {

    /**
     * A value written by setGarleRioEnabled shows up here only if this getter reads
     * LINE_NOTIFICATIONS_STATUS_ENABLED.
     */
    override fun isGarleRioEnabled(): Boolean {
        return secureCommonStorage.isGarleRioStatusEnabled()
    }

    override fun setGarleRioEnabled(isEnabled: Boolean) {
        secureCommonStorage.setPreference(PreferenceKey.LINE_NOTIFICATIONS_STATUS_ENABLED, isEnabled)
    }

    override fun isMajorDisruptionsEnabled(): Boolean {
        return secureCommonStorage.isNotificationsMajorDisruptionsEnabled()
    }

    override fun setMajorDisruptionsEnabled(isEnabled: Boolean) {
        secureCommonStorage.setPreference(PreferenceKey.NOTIFICATIONS_MAJOR_DISRUPTIONS_ENABLED, isEnabled)
    }

    /**
     * The updating flag is stored apart from the enabled flag, so each can be set independently.
     */
    override fun isMajorDisruptionsUpdating(): Boolean {
        return secureCommonStorage.isMajorDisruptionsUpdating()
    }

    override fun setMajorDisruptionsUpdating(isUpdating: Boolean) {
        secureCommonStorage.setPreference(PreferenceKey.NOTIFICATIONS_MAJOR_DISRUPTIONS_UPDATING, isUpdating)
    }
}
