/*
 * Line holds a line's identity, mode, stops and termini together with a mutable status, and
 * derives disruption summaries from that status. Three lookups each pick one disruption detail by
 * a severity level, and all of them return null while status is unset.
 */
package uk.gov.valbelix.tflgo.entities

import java.io.Serializable

import uk.gov.valbelix.tflgo.entities.disruptions.LineDisruptionInfo
import uk.gov.valbelix.tflgo.entities.disruptions.LineStatus
import uk.gov.valbelix.tflgo.entities.disruptions.displaySeverity
import uk.gov.valbelix.tflgo.entities.disruptions.highAlertDisplaySeverity
import uk.gov.valbelix.tflgo.entities.disruptions.severity

data class Line(
    val id: String,
    val name: String,
    val transportMode: TransportMode = TransportMode.findById(id),
    var status: LineStatus? = null,
    val stopPoints: List<StopPoint> = emptyList(),
    val termini: Set<String> = emptySet(),
) : Serializable {

    /**
     * Skips details with no level and keeps the one with the smallest level, the first on ties;
     * for example, levels 3 and 1 yield the level-1 detail.
     */
    fun getDisruptionDisplaySeverity(): LineDisruptionInfo? {
        return status?.lineDisruptionDetails?.mapNotNull { detail ->
            detail.displaySeverity.severityLevel?.let { Pair(detail, it) }
        }?.minByOrNull { it.second }?.first
    }

    fun getHighAlertDisplaySeverity(): LineDisruptionInfo? {
        return status?.lineDisruptionDetails?.mapNotNull { detail ->
            detail.highAlertDisplaySeverity.severityLevel?.let { Pair(detail, it) }
        }?.minByOrNull { it.second }?.first
    }

    /**
     * The level here also depends on this line's transportMode.
     */
    fun getHighestSeverityDisruption(): LineDisruptionInfo? {
        return status?.lineDisruptionDetails?.mapNotNull { detail ->
            detail.severity.getSeverityLevel(transportMode)?.let { Pair(detail, it) }
        }?.minByOrNull { it.second }?.first
    }

    /**
     * A null status counts as not closed.
     */
    fun isClosed() = status?.isClosed ?: false

    fun isDisrupted() = status?.hasIssues ?: false
}
