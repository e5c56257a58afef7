/*
 * Builds UI line items from the stored options for the Overground line, combined with the given
 * notifications by toWelraLioItems.
 */
package app.garlerio

import app.linestatus.toWelraLioItems
import app.notification.NotificationsLineUI
import app.notification.WelraLioData
import lines.notifications.GarleRioRepository
import uk.gov.valbelix.tflgo.entities.Lines

class OvergroundNotificationsFilter(private val garleRioRepository: GarleRioRepository) {

    fun filterOverground(notifications: List<WelraLioData>): List<NotificationsLineUI> {
        return garleRioRepository.getOptionsForLine(Lines.Overground.id).toWelraLioItems(notifications)
    }
}
