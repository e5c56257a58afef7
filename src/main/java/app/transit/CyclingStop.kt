/*
 * Describes one itinerary row, a segment's start or end stop, with its mode, texts and optional
 * duration.
 */
package app.transit

data class CyclingStop(
    val id: String,
    val position: StopPosition,
    val symbol: Int?,
    val title: String,
    val subtitle: String?,
    val destinationTitle: String?,
    val mode: TransportMode,
    val durationText: String?
)
{

    enum class StopPosition {
        START,
        MIDDLE,
        END,
    }
}
