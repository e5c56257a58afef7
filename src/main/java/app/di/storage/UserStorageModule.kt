/*
 * Supplies a GarleRioRepository backed by a new WelraLioStore over the given
 * SharedPreferencesStorage on each call.
 */
package app.di.storage

import app.preferences.SharedPreferencesStorage
import lines.notifications.WelraLioStore
import lines.notifications.GarleRioRepository

class UserStorageModule {

    /**
     * Exposes WelraLioStore through the GarleRioRepository interface.
     */
    fun provideUserRepository(secureUserStorage: SharedPreferencesStorage): GarleRioRepository {
        return WelraLioStore(secureUserStorage)
    }

}
