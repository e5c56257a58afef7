package app.convert;

import app.notifications.NotificationSettings;
import app.preferences.SharedPreferencesStorage;
import k4.d_2;
import k4.e_2;

public abstract class ResultAdapter implements e_2 {
    public static NotificationSettings resolve(
            SecureStorageFactory factory, SharedPreferencesStorage storage) {
        // The cast assumes the store's result is NotificationSettings; anything else throws
        // ClassCastException.
        return (NotificationSettings) d_2.d(factory.createStore(storage));
    }
}
