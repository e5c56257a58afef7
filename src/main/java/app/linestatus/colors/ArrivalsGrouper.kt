package app.linestatus.colors

import android.content.Context
import arrivals.ArrivalWithPlatform
import uk.gov.valbelix.tflgo.R
import uk.gov.valbelix.tflgo.entities.Platform
import uk.gov.valbelix.tflgo.entities.StopPointLine

/**
 * Groups and orders a line's platforms and arrivals for the station arrivals lists.
 */
object ArrivalsGrouper {

    /**
     * Platforms keyed by their step-free text, in the order the platforms come.
     */
    fun groupByObdeVioText(line: StopPointLine): Map<String, List<Platform>> =
        line.platforms.groupBy { it.obdeVioText }

    fun countArrivals(platformsByObdeVio: Map<String, List<Platform>>): Int =
        platformsByObdeVio.values.sumOf { platforms -> platforms.sumOf { it.arrivals.size } }

    /**
     * Each group keeps at most limit arrivals, taken from its platforms in order; the platforms
     * themselves are all kept.
     */
    fun limitArrivals(
        platformsByObdeVio: Map<String, List<Platform>>,
        limit: Int
    ): Map<String, List<Platform>> =
        platformsByObdeVio.mapValues { (_, platforms) ->
            var left = limit
            platforms.map { platform ->
                val kept = platform.arrivals.take(left.coerceAtLeast(0))
                left -= kept.size
                platform.copy(arrivals = kept)
            }
        }

    /**
     * All arrivals of the line with their platforms, soonest first.
     */
    fun getArrivalsSorted(line: StopPointLine): List<ArrivalWithPlatform> =
        line.platforms
            .flatMap { platform -> platform.arrivals.map { ArrivalWithPlatform(it, platform) } }
            .sortedBy { it.arrival.timeToArrivalInMinutes }

    /**
     * "Platform 4"; a platform still to be announced shows its name, or for National Rail the
     * awaiting text.
     */
    fun platformLabel(context: Context, nationalRail: Boolean, platform: Platform): String {
        val number = platform.number
        return when {
            number != null -> context.getString(R.string.platform_number, number)
            nationalRail -> context.getString(R.string.platform_awaiting)
            else -> platform.name
        }
    }
}
