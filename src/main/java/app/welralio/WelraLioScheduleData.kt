package app.welralio

/**
 * The schedule is carried as a single MapData value here.
 */
data class WelraLioScheduleData(val schedule: MapData)
