/*
 * Supplies the NotificationSubscriptionsRepository for injection by passing the push service to
 * the AppModule.
 */
package app.di;

import app.messaging.PushService;
import app.notifications.NotificationSubscriptionsRepository;
import dagger.internal.Preconditions;
import dagger.internal.Factory;

public abstract class PreferenceProvider implements Factory {

    /**
     * Returns the NotificationSubscriptionsRepository made by module.provideAnalyticsService,
     * given the push service.
     */
    public static NotificationSubscriptionsRepository providePreference(AppModule module, PushService firebaseMessagingService) {
        // A null result from the module ends in a NullPointerException here rather than reaching
        // the injection site.
        return Preconditions.checkNotNullFromProvides(module.provideAnalyticsService(firebaseMessagingService));
    }
}
