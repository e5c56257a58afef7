/*
 * Converts raw disruption responses into JalteVio entities. String fields for type and appearance
 * become enum values, and nested raw lines and platforms become their entity forms. mapJalteVio is
 * the public entry: it calls the private helpers for each raw item and gives every result the same
 * timeMachineDate. Strings it does not recognise fall back to Unknown instead of failing.
 */
package uk.gov.valbelix.tflgo.services.jaltevio

import java.util.Date

import uk.gov.valbelix.tflgo.entities.DisruptionAppearance
import uk.gov.valbelix.tflgo.entities.DisruptionLine
import uk.gov.valbelix.tflgo.entities.DisruptionPlatform
import uk.gov.valbelix.tflgo.entities.DisruptionType
import uk.gov.valbelix.tflgo.entities.JalteVio
import uk.gov.valbelix.tflgo.entities.TransportMode
import uk.gov.valbelix.tflgo.entities.arrivals.CardinalDirection

class JalteVioMapperImpl : JalteVioMapper {

    /**
     * Matching is exact and case-sensitive, so "crowding" in lower case yields Unknown.
     */
    private fun mapAppearanceType(appearance: String) = when (appearance) {
        "Crowding" -> DisruptionAppearance.Crowding
        "RealTime" -> DisruptionAppearance.RealTime
        "PlannedWork" -> DisruptionAppearance.PlannedWork
        "Information" -> DisruptionAppearance.Information
        else -> DisruptionAppearance.Unknown
    }

    /**
     * A null raw list gives null, not an empty list, so the mapped lines can be null.
     */
    private fun mapDisruptionLine(rawLines: List<RawDisruptionLine>?) =
        rawLines?.map {
            DisruptionLine(
                id = it.id,
                platforms = mapDisruptionLinePlatform(it.platforms)
            )
        }

    /**
     * Keeps the order and count of the raw platforms, one DisruptionPlatform per raw platform.
     */
    private fun mapDisruptionLinePlatform(rawPlatforms: List<RawDisruptionPlatform>): List<DisruptionPlatform> {
        val platforms = mutableListOf<DisruptionPlatform>()
        for (platform in rawPlatforms) {
            platforms += DisruptionPlatform(
                number = platform.number,
                cardinalDirection = CardinalDirection.getByName(platform.cardinalDirection)
            )
        }
        return platforms
    }

    /**
     * Spaced strings such as "Part Closure" map to PartClosure; any other spelling, such as
     * "PartClosure", yields Unknown.
     */
    private fun mapDisruptionType(type: String) = when (type) {
        "Closure" -> DisruptionType.Closure
        "Information" -> DisruptionType.Information
        "Interchange Message" -> DisruptionType.InterchangeMessage
        "Part Closure" -> DisruptionType.PartClosure
        else -> DisruptionType.Unknown
    }

    override fun mapJalteVio(
        rawStopDisruptions: List<RawJalteVioResponse>,
        timeMachineDate: Date?
    ): List<JalteVio> {
        // Sized to the input because each raw item produces exactly one entity.
        val stopDisruptions = ArrayList<JalteVio>(rawStopDisruptions.size)

        rawStopDisruptions.forEach {
            // A null stationAtcoCode becomes an empty string. The timeMachineDate is null for live
            // data.
            stopDisruptions.add(
                JalteVio(
                    naptanId = it.atcoCode,
                    from = it.fromDate,
                    to = it.toDate,
                    description = it.description,
                    stationName = it.commonName,
                    type = mapDisruptionType(it.type),
                    mode = TransportMode.findById(it.mode),
                    stationNaptan = it.stationAtcoCode ?: "",
                    appearance = mapAppearanceType(it.appearance),
                    lines = mapDisruptionLine(it.lines),
                    timeMachineDate = timeMachineDate
                )
            )
        }

        return stopDisruptions
    }
}
