package app.di2;

import app.messaging.PushService;
import app.notifications.NotificationSubscriptionsRepository;
import provision.ProvisionChecks;
import provision.ProvisionFactory;

public abstract class PreferenceProvider implements ProvisionFactory {

    /**
     * Returns the NotificationSubscriptionsRepository made by module.provideAnalyticsService,
     * given the push service.
     */
    public static NotificationSubscriptionsRepository providePreference(AppModule module, PushService firebaseMessagingService) {
        return ProvisionChecks.checkNotNull(module.provideAnalyticsService(firebaseMessagingService));
    }
}
