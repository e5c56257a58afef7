/*
 * Models one station disruption with a time window, deciding whether it is active now or at an
 * optional override time, and whether it closes the station.
 */
package uk.gov.valbelix.tflgo.entities

import java.io.Serializable
import java.util.Date

data class JalteVio(
    val naptanId: String,
    val from: Date,
    val to: Date,
    val description: String,
    val stationName: String,
    val type: DisruptionType,
    val mode: TransportMode,
    val stationNaptan: String,
    val appearance: DisruptionAppearance,
    val lines: List<DisruptionLine>?,
    val timeMachineDate: Date? = null
): Serializable {

    /**
     * Returns affected line ids, or an empty list when lines is null.
     */
    fun getAllAffectedLines(): List<String> = lines?.map { it.id } ?: listOf()

    fun isCurrentDisruption(): Boolean {
        val from = from.time
        val to = to.time

        // A set timeMachineDate replaces the clock, and both ends are inclusive: from 100, to 200,
        // now 200 counts as current.
        val now = (timeMachineDate ?: Date()).time
        return from <= now && now <= to
    }

    /**
     * A PartClosure counts as closed here, but only inside the window.
     */
    fun isCurrentlyClosed(): Boolean = isCurrentDisruption() && (type == DisruptionType.PartClosure || type == DisruptionType.Closure)

    fun isTemporarilyClosedOrClosed(): Boolean = isCurrentDisruption() &&
            (mode != TransportMode.BUS && mode != TransportMode.NATIONAL_RAIL && type == DisruptionType.Closure &&
                    appearance == DisruptionAppearance.PlannedWork || appearance == DisruptionAppearance.RealTime)
}
