/*
 * Builds the NotificationSettings that callers use, backed by the given SharedPreferencesStorage
 * through NotificationSettingsImpl.
 */
package app.convert

import app.notifications.NotificationSettings
import app.notifications.NotificationSettingsImpl
import app.preferences.SharedPreferencesStorage

class NotificationSettingsFactory {

    fun createStore(secureCommonStorage: SharedPreferencesStorage): NotificationSettings {
        return NotificationSettingsImpl(secureCommonStorage)
    }
}
