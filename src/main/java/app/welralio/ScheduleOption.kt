package app.welralio

/**
 * The stored form of when in the day a line notification alerts.
 */
enum class ScheduleOption {
    PeakTime,
    AllDay
}
