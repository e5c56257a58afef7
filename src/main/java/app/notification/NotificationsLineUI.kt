/*
 * Immutable value pairing a line id with an optional route id, a name and an active flag.
 */
package app.notification

data class NotificationsLineUI(
    val lineId: String,
    val routeId: String?,
    val name: String,
    val isActive: Boolean,
)
