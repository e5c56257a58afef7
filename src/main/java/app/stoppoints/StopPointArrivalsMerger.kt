package app.stoppoints

import app.torrelin.TorreLin
import uk.gov.valbelix.tflgo.entities.DisruptedPlatform
import uk.gov.valbelix.tflgo.entities.Line
import uk.gov.valbelix.tflgo.entities.Lines
import uk.gov.valbelix.tflgo.entities.Platform
import uk.gov.valbelix.tflgo.entities.StopPointLine
import uk.gov.valbelix.tflgo.entities.disruptions.GlobalLinesStatus

class StopPointArrivalsMerger {
    private class LineIdComparator : Comparator<StopPointLine> {
        override fun compare(firstLine: StopPointLine, secondLine: StopPointLine): Int {
            return compareValues(firstLine.lineId, secondLine.lineId)
        }
    }

    private fun mergePlatforms(arrivalsPlatforms: List<Platform>, staticLine: StopPointLine?): List<Platform> {
        // With no second line, or a frequent service, only the given platforms are kept.
        if (staticLine == null || staticLine.isFrequentService)
            return arrivalsPlatforms

        val arrivalPlatformNumbers = arrivalsPlatforms
            .map { it.number }

        // Appends platforms whose number is absent from the given ones; a null number counts as
        // present if any given platform also lacks one.
        val platformsToAdd = staticLine.platforms.filter {
            !arrivalPlatformNumbers.contains(it.number)
        }.map { platform ->
            // Take the group name from the platform with the same platform naptan id
            val parentStation =
                arrivalsPlatforms.find { it.platformNaptanId == platform.platformNaptanId }

            platform.copy(
                groupName = parentStation?.groupName
            )
        }

        return arrivalsPlatforms + platformsToAdd
    }

    private fun findLineById(id: String, lines: List<Line>) = lines.firstOrNull { it.id == id }

    /**
     * Merges a static line with its arrivals line into a single line
     * with platforms and arrivals.
     */
    private fun mergeLine(
        staticLine: StopPointLine?,
        arrivalsLine: StopPointLine?,
        lineId: String
    ): StopPointLine? {
        // When only one side exists it is returned as is, without setting the line id.
        if (staticLine == null) return arrivalsLine
        if (arrivalsLine == null) return staticLine

        // A message replaces live data: static platforms keep their own arrivals and show the
        // message as their line name.
        if (arrivalsLine.message != null) {
            return staticLine.copy(
                lineId = lineId,
                platforms = staticLine.platforms.map { platform ->
                    platform.copy(
                        lineId = lineId,
                        message = arrivalsLine.message
                    )
                }
            )
        }

        // Static platforms come first; arrivals platforms with new numbers are appended unless the
        // arrivals line is a frequent service.
        return staticLine.copy(
            lineId = lineId,
            operatorName = arrivalsLine.operatorName,
            platforms = mergePlatforms(
                arrivalsPlatforms = staticLine.platforms.map { platform ->
                    val matchingPlatform = if (staticLine.platforms.size > 1) {
                        // Match by number, or by direction when neither platform has a number
                        arrivalsLine.platforms.find {
                            // Two numberless platforms are paired by direction instead.
                            if (it.number == null && platform.number == null)
                                it.direction == platform.direction
                            else
                                it.number == platform.number
                        }
                    } else arrivalsLine.platforms.firstOrNull() // A single static platform takes the first arrivals platform

                    platform.copy(
                        lineId = lineId,
                        arrivals = matchingPlatform?.arrivals.orEmpty()
                    )
                },
                staticLine = arrivalsLine
            )
        )
    }

    /**
     * Merges line and arrivals details in order to produce a complete list of
     * platforms and line arrivals for the given stop point.
     */
    fun mergeArrivals(
        staticData: List<StopPointLine>,
        arrivals: TorreLin,
        lineStatus: GlobalLinesStatus,
        disruptedPlatforms: List<DisruptedPlatform>
    ): List<StopPointLine> {
        // Ids from both sources, deduplicated; their order does not matter because the result is
        // sorted.
        val distinctLineIds = (arrivals.lineArrivals.map {
            it.lineId
        } + staticData.map {
            it.lineId
        }).distinct()

        val lineArrivalsMap = distinctLineIds.mapNotNull { lineId ->
            // get list of StopPointLine
            val arrivalsLine = arrivals.lineArrivals.firstOrNull { it.lineId == lineId }?.run {
                val line = arrivals.lineArrivals.filter { it.lineId == lineId }
                // Get platforms from all lines in arrivals list to get Arrivals in StopPointLine
                val platformList = ArrayList<Platform>()
                line.forEach { stopPointLine -> platformList.addAll(stopPointLine.platforms) }
                copy(
                    platforms = platformList
                )
            }

            // Find matching static line; national rail lines match the Thameslink static line
            val matchingStaticLine = staticData.firstOrNull { staticLine ->
                if (Lines.isNationalRail(lineId))
                    // Any national rail id takes the Thameslink static line, so several ids can
                    // share it.
                    staticLine.lineId == Lines.Thameslink.id
                else
                    staticLine.lineId == lineId
            }

            // Join arrivals and static detail using some heuristics
            mergeLine(matchingStaticLine, arrivalsLine, lineId)
        }
            .sortedWith(LineIdComparator())

        // Holds the same Platform instances as the merged lines, so setting a disruption below
        // updates those lines.
        val more = ArrayList<Platform>()
        lineArrivalsMap.forEach { line ->
            more.addAll(line.platforms)
        }

        // Attach platform disruptions
        more.forEach { platform ->
            val keep = disruptedPlatforms.find {
                // Needs the stop, platform number and line id to agree; the first match wins,
                // otherwise the disruption is cleared to null.
                platform.naptanId == it.naptanId &&
                        it.platformNumbers.contains(platform.number) &&
                        it.lineId == platform.lineId
            }
            platform.disruption = keep
        }

        // Add line statuses
        return lineArrivalsMap.map { stopPointLine ->
            val status = stopPointLine.lineId.let { findLineById(it, lineStatus.lines) }
            // Status is null when no line in the global status has this id.
            stopPointLine.copy(
                line = status
            )
        }
    }
}
