package app.garlerio

import app.linestatus.toResponse
import app.notification.WelraLioData
import lines.notifications.GarleRioRepository

class NotificationUpdater(private val garleRioRepository: GarleRioRepository) {

    fun update(notification: WelraLioData) {
        // Same conversion as NotificationCreator, but calls updateNotification rather than
        // addNotification.
        garleRioRepository.mergeGarleRio(notification.toResponse())
    }
}
