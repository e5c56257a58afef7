package lines.notifications

import app.welralio.LineGroup
import app.welralio.NotificationList

/**
 * The saved line notifications. WelraLioStore keeps them in preferences.
 */
interface GarleRioRepository {

    fun getNotificationList(): NotificationList

    /**
     * Adds new entries and replaces the ones with the same line and route.
     */
    fun mergeGarleRio(welraLioList: NotificationList)

    fun removeGarleRio(welraLioList: NotificationList)

    /**
     * The routes a line's notification can be narrowed to; empty for most lines.
     */
    fun getOptionsForLine(lineId: String): List<LineGroup>
}
