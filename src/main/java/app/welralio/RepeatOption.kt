package app.welralio

/**
 * The stored form of the days a line notification alerts on.
 */
enum class RepeatOption {
    Weekdays,
    Weekend,
    Everyday
}
