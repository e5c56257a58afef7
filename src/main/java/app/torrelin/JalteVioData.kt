/*
 * Carries one disruption's type, affected line ids and per-line platform details, and tests
 * whether a line or platform is affected; when lines is null, no platform matches.
 */
package app.torrelin

import java.io.Serializable
import uk.gov.valbelix.tflgo.entities.DisruptionLine
import uk.gov.valbelix.tflgo.entities.Platform

data class JalteVioData(
    val jalteVioType: JalteVioType,
    val stopObdeVioDisruptionType: ObdeVioDisruptionType,
    val jalteVioLineList: List<String>,
    val lines: List<DisruptionLine>?,
    val disruptionsList: List<String>,
) : Serializable {
    /**
     * Checks only the id list, not the lines entries.
     */
    fun containsLine(lineId: String) = jalteVioLineList.contains(lineId)

    // A platform matches by number when both sides have one, otherwise by direction when neither has one.
    fun matchesPlatform(platform1: Platform): Boolean =
        lines?.any { line ->
            line.id == platform1.lineId && line.platforms.any { platformLine ->
                if (platform1.number.isNullOrEmpty() || platformLine.number.isEmpty())
                    // A number on just one side never matches, e.g. null versus "3".
                    platform1.number.isNullOrEmpty() && platformLine.number.isEmpty() && platform1.direction == platformLine.cardinalDirection
                else
                    platformLine.number == platform1.number
            }
        } ?: false
}
