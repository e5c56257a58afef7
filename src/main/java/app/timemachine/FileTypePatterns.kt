package app.timemachine

/**
 * File name patterns of the snapshot files, e.g. "LineStatusV3_GoAPIPreProd.json" and
 * "LineStatus_GoAPI.json" are both LINE_STATUS. The whole name must match.
 */
object FileTypePatterns {
    private val patterns = mapOf(
        FileType.LINE_STATUS to "LineStatus(V\\d+)?_GoAPI\\w*\\.json",
        FileType.BUS_LINE_STATUS to "BusLineStatus_\\w+\\.json",
        FileType.STEP_FREE_DISRUPTIONS to "ObdeVioDisruptions(V\\d+)?_GoAPI\\w*\\.json",
        FileType.EVENT_MESSAGES to "EventMessages\\w*\\.json",
        FileType.YELLOW_BANNER_MESSAGES to "Yellow\\w*\\.json",
    )

    fun getPatterns(): Map<FileType, String> = patterns
}
