/*
 * Supplies NotificationSettings for dependency injection by asking the factory to create a store
 * backed by the given storage.
 */
package app.convert;

import app.notifications.NotificationSettings;
import app.preferences.SharedPreferencesStorage;
import dagger.internal.Preconditions;
import dagger.internal.Factory;

public abstract class ResultAdapter implements Factory {
    public static NotificationSettings resolve(
            NotificationSettingsFactory factory, SharedPreferencesStorage storage) {
        // Throws if createStore returns null, rather than handing null onward.
        return Preconditions.checkNotNullFromProvides(factory.createStore(storage));
    }
}
