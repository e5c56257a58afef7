package app.torrelin

/**
 * Plain holder with no equals override, so instances compare by identity.
 */
class DisruptionLists(
    val stopDisruptions: List<Object?>,
    val obdeVioDisruptions: List<Object?>,
    private val stopsClosedInBothDirections: List<Object?>,
)
