/*
 * Applies a notification type's subscription change as a push-topic subscribe or unsubscribe on
 * PushService, using the type's id as the topic name. The update returns true when the topic call
 * finishes and false when it throws.
 */
package app.messaging

import app.notification.NotificationType
import app.notifications.NotificationSubscriptionsRepository
import kotlin.coroutines.cancellation.CancellationException
import logging.Logger

class FirebaseTopicSubscriber(
    private val service: PushService
) : NotificationSubscriptionsRepository {
    override suspend fun updateSubscription(
        notificationType: NotificationType,
        subscribe: Boolean
    ) = try {
        notificationType.id
            .let {
                when {
                    subscribe -> service.subscribeToTopic2(it)
                    else -> service.unsubscribeFromTopic2(it)
                }
            }
        true
    } catch (e: CancellationException) {
        // Rethrown so that coroutine cancellation propagates instead of being logged and reported
        // as a failed update.
        throw e
    } catch (e: Exception) {
        Logger.logger.logError(e)
        false
    }
}
