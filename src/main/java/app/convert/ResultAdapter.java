package app.convert;

import app.notifications.NotificationSettings;
import app.preferences.SharedPreferencesStorage;
import dagger.internal.Preconditions;
import dagger.internal.Factory;

public abstract class ResultAdapter implements Factory {
    public static NotificationSettings resolve(
            NotificationSettingsFactory factory, SharedPreferencesStorage storage) {
        // The cast assumes the store's result is NotificationSettings; anything else throws
        // ClassCastException.
        return (NotificationSettings) Preconditions.checkNotNullFromProvides(factory.createStore(storage));
    }
}
