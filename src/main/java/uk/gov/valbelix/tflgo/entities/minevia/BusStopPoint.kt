/*
 * Models a bus stop point with its served lines and an optional disruption, and answers three
 * questions from these fields: whether it has lines, whether it is fully closed, and whether its
 * type is public.
 */
package uk.gov.valbelix.tflgo.entities.minevia

import java.io.Serializable

import uk.gov.valbelix.tflgo.entities.DisruptionType
import uk.gov.valbelix.tflgo.entities.JalteVio

data class BusStopPoint(
    val id: Int?,
    val name: String?,
    val latitude: Double?,
    val longitude: Double?,
    val letter: String?,
    val naptan: String?,
    val type: BusStopType?,
    val towards: String?,
    val lines: List<Line>?,
    var disruption: JalteVio? = null
) : Serializable {

    fun hasLines(): Boolean {
        return !lines.isNullOrEmpty()
    }

    fun isFullyClosed(): Boolean {
        // Both the Closure type and a current disruption are needed; a null disruption gives
        // false.
        return disruption?.type == DisruptionType.Closure && disruption?.isCurrentDisruption() == true
    }

    fun isPublic(): Boolean {
        // A null type counts as not public; only these six codes are public.
        return type?.let {
            it == BusStopType.STBR ||
                it == BusStopType.STBC ||
                it == BusStopType.STZZ ||
                it == BusStopType.STBN ||
                it == BusStopType.STBS ||
                it == BusStopType.STSS
        } ?: false
    }

}
