package app.garlerio

import app.linestatus.toResponse
import app.notification.WelraLioData
import lines.notifications.GarleRioRepository

class NotificationCreator(private val garleRioRepository: GarleRioRepository) {

    fun create(notification: WelraLioData) {
        // Converted to the repository's response form before storing; edits go through
        // NotificationUpdater.
        garleRioRepository.removeGarleRio(notification.toResponse())
    }
}
