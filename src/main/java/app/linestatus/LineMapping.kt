/*
 * Turns lines and routes into notification-list items, flagging each one that a saved notification
 * already covers; plain lines match on id, routes match on route id.
 */
package app.linestatus

import app.welralio.LineGroup
import app.welralio.OvergroundRoute
import app.notification.WelraLioData
import app.notification.NotificationsLineUI
import uk.gov.valbelix.tflgo.entities.Line

/**
 * Route id stays null; a line is flagged when any notification shares its id, scanning the whole
 * notification list once per line.
 */
fun List<Line>.toLineItems(notifications: List<WelraLioData>) =
    map { line ->
        NotificationsLineUI(
            line.id,
            null,
            line.name,
            notifications.any { it.id == line.id }
        )
    }

fun List<OvergroundRoute>.toOvergroundItems(notifications: List<WelraLioData>) =
    map { line ->
        NotificationsLineUI(
            "london-overground",
            line.routeId,
            line.name,
            notifications.any { it.routeId == line.routeId }
        )
    }

/**
 * The Overground's named routes as items, each marked when a notification follows it.
 */
fun List<LineGroup>.toWelraLioItems(notifications: List<WelraLioData>) =
    map { it.route }.toOvergroundItems(notifications)
