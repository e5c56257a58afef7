package app.welralio

/**
 * The schedule is carried as a single ScheduleOption value here.
 */
data class WelraLioScheduleData(val schedule: ScheduleOption)
