/*
 * Condenses a stop's disruptions and platform access problems into one JalteVioData summary.
 * summarize keeps only current disruptions of four types at the given stop IDs, sorts them with
 * SeverityComparator, and keeps platform entries by naptanId. It then asks resolveDisruptionStatus
 * for one status from the stop's modes and resolveObdeVioStatus for one access status. Last, it
 * gathers part-closure lines, all lines and descriptions from the sorted list. The private helpers
 * share no state, so they can be called in any order.
 */
package app.core

import app.torrelin.ObdeVioDisruptionType
import app.torrelin.JalteVioData
import app.torrelin.JalteVioType
import uk.gov.valbelix.tflgo.entities.DisruptedPlatform
import uk.gov.valbelix.tflgo.entities.DisruptionAppearance
import uk.gov.valbelix.tflgo.entities.DisruptionType
import uk.gov.valbelix.tflgo.entities.ObdeVioAccessibility
import uk.gov.valbelix.tflgo.entities.JalteVio
import uk.gov.valbelix.tflgo.entities.TransportMode
import uk.gov.valbelix.tflgo.entities.disruptions.Severity

class JalteVioSummarizer(private val enabled: Boolean) {

    /**
     * Orders disruptions ascending by the level Severity gives for the disruption type name and
     * its mode; summarize relies on this order for the descriptions and lines it returns.
     */
    private class SeverityComparator : Comparator<JalteVio> {
        override fun compare(a: JalteVio, b: JalteVio): Int {
            val aLevel = Severity.fromString(a.type.name).getSeverityLevel(a.mode)
            val bLevel = Severity.fromString(b.type.name).getSeverityLevel(b.mode)
            return compareValues(aLevel, bLevel)
        }
    }

    /**
     * The first matching rule wins. An empty list gives None. One ReducedAccess entry among any
     * others gives PartObdeVioInaccessible, so two platforms with one of them ReducedAccess give
     * that result. Otherwise no entry has reduced access and the result is AllObdeVioInaccessible.
     */
    private fun resolveObdeVioStatus(allObdeVioDisruptions: List<DisruptedPlatform>): ObdeVioDisruptionType {
        return when {
            allObdeVioDisruptions.isEmpty() -> ObdeVioDisruptionType.None
            allObdeVioDisruptions.any { it.accessibility == ObdeVioAccessibility.ReducedAccess } ->
                ObdeVioDisruptionType.PartObdeVioInaccessible
            else -> ObdeVioDisruptionType.AllObdeVioInaccessible
        }
    }

    private fun resolveDisruptionStatus(
        stopModes: List<TransportMode>,
        relevantDisruptions: List<JalteVio>
    ): JalteVioType {

        // bus and national rail are left out of the closure check
        val stopModesWithoutGreenModes = stopModes.filter {
            it !in listOf(TransportMode.BUS, TransportMode.NATIONAL_RAIL)
        }

        // True only when every remaining mode has a Closure disruption of that same mode. With
        // modes TUBE and BUS and one TUBE closure, BUS is dropped and the stop counts as closed.
        // If no modes remain, all on an empty list yields true.
        val stopIsClosed = stopModesWithoutGreenModes
            .all { stopMode ->
                relevantDisruptions.any { it.mode == stopMode && it.type == DisruptionType.Closure }
            }

        // Branch order sets priority: real-time disruptions beat planned work, which beats
        // real-time interchange messages, then information. A planned interchange message falls to
        // Information only when nothing above matched.
        return when {
            // Any real-time disruption other than an interchange message or information
            relevantDisruptions
                .any {
                    it.appearance == DisruptionAppearance.RealTime
                            && it.type != DisruptionType.InterchangeMessage
                            && it.type != DisruptionType.Information
                } -> if (stopIsClosed) JalteVioType.RealTimeClosure else JalteVioType.RealtimePartClosure

            // Any planned work disruption other than an interchange message or information
            relevantDisruptions
                .any {
                    it.appearance == DisruptionAppearance.PlannedWork
                            && it.type != DisruptionType.InterchangeMessage
                            && it.type != DisruptionType.Information
                } -> if (stopIsClosed) JalteVioType.PlannedClosure else JalteVioType.PlannedPartClosure

            // Any real-time interchange message
            relevantDisruptions
                .any {
                    it.appearance == DisruptionAppearance.RealTime
                            && it.type == DisruptionType.InterchangeMessage
                } -> JalteVioType.RealTimeInterchangeMessage

            // Any information
            relevantDisruptions
                .any {
                    it.type == DisruptionType.Information
                }
            -> JalteVioType.Information

            // Planned works interchange message
            relevantDisruptions
                .any {
                    it.appearance == DisruptionAppearance.PlannedWork
                            && it.type == DisruptionType.InterchangeMessage
                } -> JalteVioType.Information

            else -> JalteVioType.None
        }
    }

    /**
     * A disruption matches the stop by either its own naptanId or its stationNaptan, must be
     * current, and must be one of four types. Any other type is dropped before status and lines
     * are worked out.
     */
    private fun isRelevantDisruption(stopPointIds: List<String>, jalteVio: JalteVio) : Boolean {
        return (stopPointIds.contains(jalteVio.naptanId) || stopPointIds.contains(jalteVio.stationNaptan)) &&
                jalteVio.isCurrentDisruption() &&
                listOf(
                    DisruptionType.Closure,
                    DisruptionType.PartClosure,
                    DisruptionType.Information,
                    DisruptionType.InterchangeMessage,
                )
                .contains(jalteVio.type)
    }

    fun summarize(
        stopPointIds: List<String>,
        stopDisruptions: List<JalteVio>,
        obdeVioDisruptions: List<DisruptedPlatform>,
        modes: List<TransportMode>
    ): JalteVioData {

        // Sorting happens once here, so the descriptions and lines built below come out in
        // severity order.
        val relevantDisruptions = stopDisruptions
            .filter {
                isRelevantDisruption(stopPointIds, it)
            }
            .sortedWith(SeverityComparator())

        // Platform entries match only on naptanId, not on stationNaptan as disruptions do.
        val allObdeVioDisruptions = obdeVioDisruptions
            .filter {
                stopPointIds.contains(it.naptanId)
            }

        val disruptionStatus = resolveDisruptionStatus(modes, relevantDisruptions)
        val obdeVioStatus = resolveObdeVioStatus(allObdeVioDisruptions)
        val mostSevereDisruption = listOf(disruptionStatus)
            .minByOrNull { it.ordinal } ?: JalteVioType.None
        // Lines affected by part closures, with duplicates removed; full closures and other types
        // add none here.
        val partDisruptionsLines = relevantDisruptions
            .filter { it.type == DisruptionType.PartClosure }
            .flatMap { it -> it.getAllAffectedLines() }
            .distinct()
        val disruptionDescription = relevantDisruptions.map { it.description }
        // Unlike the list above, these lines keep duplicates and skip disruptions whose lines is
        // null.
        val disruptionLines = relevantDisruptions.flatMap { it.lines ?: emptyList() }

        return JalteVioData(
            mostSevereDisruption,
            obdeVioStatus,
            partDisruptionsLines,
            disruptionLines,
            disruptionDescription
        )
    }

}
