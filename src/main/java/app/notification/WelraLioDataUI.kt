/*
 * Serializable data holding an id, optional route id, schedule, repeat choice, optional clear date
 * and mute flag.
 */
package app.notification

import java.io.Serializable
import java.util.Date

data class WelraLioDataUI(
    var id: String,
    var routeId: String?,
    val schedule: RouteChoice,
    val repeat: RouteOptionsProvider,
    var clearAfter: Date?,
    val isMute: Boolean,
) : Serializable
