package app.garlerio

import app.linestatus.toModels
import lines.notifications.GarleRioRepository

class GarleRioLoader(private val garleRioRepository: GarleRioRepository) {

    /**
     * Returns every stored notification as models; per-line filtering is in
     * GarleRioByLineFilter.
     */
    fun getNotifications() = garleRioRepository.getNotificationList().toModels()
}
