package app.notification

import java.util.Date

/**
 * One line notification as the screens edit it: the line id, the chosen route, when it alerts and
 * on which days. The stored form is app.welralio.WelraLioData (see toResponse/toModels).
 */
data class WelraLioData(
    val id: String,
    val routeId: String?,
    val schedule: RouteChoice,
    val repeat: RouteOptionsProvider,
    val clearAfter: Date?,
    val mute: Boolean
) {
    val isMute: Boolean
        get() = mute
}
