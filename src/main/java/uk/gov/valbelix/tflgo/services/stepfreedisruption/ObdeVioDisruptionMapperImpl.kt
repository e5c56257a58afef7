/*
 * Flattens a raw disruption response into one DisruptedPlatform per station line. Each station's
 * access description becomes an accessibility value, its lines are gathered from all modes, and
 * each line yields a record carrying the station's name, naptan and accessibility plus the line id
 * and platform numbers.
 */
package uk.gov.valbelix.tflgo.services.stepfreedisruption

import uk.gov.valbelix.tflgo.entities.DisruptedPlatform
import uk.gov.valbelix.tflgo.entities.ObdeVioAccessibility

class ObdeVioDisruptionMapperImpl : ObdeVioDisruptionMapper {
    override fun mapObdeVioDisruption(
        rawObdeVioDisruptionResponse: RawObdeVioDisruptionResponse
    ): List<DisruptedPlatform> {
        return rawObdeVioDisruptionResponse.stations.flatMap { mapDisruptedStation(it) }
    }

    private fun mapDisruptedStation(rawDisruptedStation: RawDisruptedStation): List<DisruptedPlatform> {
        val displayName = rawDisruptedStation.displayName
        val naptan = rawDisruptedStation.naptan
        // Only these two exact strings are matched; any other text, including different casing,
        // falls back to Unavailable.
        val accessibility = when (rawDisruptedStation.accessDescription) {
            "NoObdeVioAccess" -> ObdeVioAccessibility.NoObdeVioAccess
            "ReducedAccess" -> ObdeVioAccessibility.ReducedAccess
            else -> ObdeVioAccessibility.Unavailable
        }
        val modes = rawDisruptedStation.modes
        // Lines of every mode in a fixed order; missing modes contribute nothing
        val rawLines: List<RawDisruptedLine> = listOf(
            modes.tube,
            modes.overground,
            modes.dlr,
            modes.elizabethLine,
            modes.tflRail,
            modes.tram,
            modes.cableCar,
            modes.nationalRail,
        ).flatMap { it?.lines.orEmpty() }

        // A station with no lines in any mode yields an empty list and so adds nothing to the
        // output.
        return rawLines.map { rawDisruptedLine ->
            DisruptedPlatform(
                displayName, naptan, accessibility, rawDisruptedLine.id,
                rawDisruptedLine.platforms.map { it.number })
        }
    }
}
