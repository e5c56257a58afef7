package app.notifications

import app.notification.NotificationType

/**
 * Subscribes the device to the push topic of a notification type. app.messaging.FirebaseTopicSubscriber
 * is the implementation.
 */
interface NotificationSubscriptionsRepository {
    /**
     * True when the change went through.
     */
    suspend fun updateSubscription(notificationType: NotificationType, subscribe: Boolean): Boolean
}
