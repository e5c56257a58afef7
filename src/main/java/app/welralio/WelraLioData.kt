/*
 * Holds one entry's id, optional route, schedule, repeat days, optional clear-after time and mute
 * flag.
 */
package app.welralio

import java.util.Date

data class WelraLioData(
    val id: String,
    val route: String?,
    val schedule: WelraLioScheduleData,
    val repeat: WelraLioDaysData,
    val clearAfter: Date?,
    val isMute: Boolean
)
