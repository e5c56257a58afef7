package app.garlerio

import app.linestatus.toResponse
import app.notification.WelraLioData
import lines.notifications.GarleRioRepository

class NotificationUpdater(private val garleRioRepository: GarleRioRepository) {

    fun update(notification: WelraLioData) {
        // Same conversion as NotificationCreator, but merges the notification into the stored
        // ones (adding it when it is new) rather than removing it.
        garleRioRepository.mergeGarleRio(notification.toResponse())
    }
}
