package app.timemachine

/**
 * The kinds of snapshot file a time machine entry can hold; each has a file name pattern in
 * FileTypePatterns.
 */
enum class FileType {
    LINE_STATUS,
    BUS_LINE_STATUS,
    STEP_FREE_DISRUPTIONS,
    EVENT_MESSAGES,
    YELLOW_BANNER_MESSAGES,
}
