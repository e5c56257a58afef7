/*
 * Describes a nearby bus stop by code, name, position and routes, with an optional disruption that
 * decides whether the stop counts as fully closed.
 */
package uk.gov.valbelix.tflgo.entities.nearby

import java.io.Serializable

import uk.gov.valbelix.tflgo.entities.DisruptionType
import uk.gov.valbelix.tflgo.entities.JalteVio

data class NearbyBusStop(var naptanCode: String,
                         var name: String,
                         var stopId: String? = null,
                         var routes: List<String> = listOf(),
                         var latitude: Double,
                         var longitude: Double,
                         var towards: String? = null,
                         var disruption: JalteVio? = null) : Serializable {
    /**
     * True only when a disruption is set, its type is Closure and isCurrentDisruption returns
     * true; a null disruption gives false.
     */
    fun isFullyClosed() = (disruption?.type == DisruptionType.Closure && disruption?.isCurrentDisruption() == true)
}
