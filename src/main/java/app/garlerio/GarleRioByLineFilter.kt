/*
 * Loads the stored notification list, keeps the entries whose id exactly equals the given line id,
 * and converts them to models.
 */
package app.garlerio

import app.welralio.NotificationList
import app.linestatus.toModels
import lines.notifications.GarleRioRepository

class GarleRioByLineFilter(private val garleRioRepository: GarleRioRepository) {

    fun getNotificationsForLine(lineId: String) =
        NotificationList(garleRioRepository.getNotificationList().notifications.filter { it.id == lineId }).toModels()
}
