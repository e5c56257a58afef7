package app.garlerio

import app.linestatus.toResponse
import app.notification.WelraLioData
import lines.notifications.GarleRioRepository

class NotificationCreator(private val garleRioRepository: GarleRioRepository) {

    fun create(notification: WelraLioData) {
        // Converted to the repository's response form before removing: callers use this to
        // delete a notification, and saves go through NotificationUpdater.
        garleRioRepository.removeGarleRio(notification.toResponse())
    }
}
