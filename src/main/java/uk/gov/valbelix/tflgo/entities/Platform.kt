/*
 * Serializable data for one platform of a line, holding its arrivals, accessibility details and
 * interchanges. The disruption and currentStopName fields are mutable, so they can change after
 * construction. allNaptansContainsId tests a destination id against this platform and a given stop
 * point. obdeVioText derives a step-free access label from the platform number and accessibility.
 */
package uk.gov.valbelix.tflgo.entities

import java.io.Serializable
import uk.gov.valbelix.tflgo.entities.arrivals.Arrival
import uk.gov.valbelix.tflgo.entities.arrivals.CardinalDirection

data class Platform(
    val naptanId: String?,
    val lineId: String,
    val direction: CardinalDirection?,
    val number: String?,
    val name: String,
    val arrivals: List<Arrival> = emptyList(),
    val message: String? = null,
    val accessibility: PlatformAccessibility? = null,
    val accessibleInterchanges: List<AccessibleInterchange> = emptyList(),
    var disruption: DisruptedPlatform? = null,
    val groupName: String?,
    val platformNaptanId: String?,
    var currentStopName: String? = null

) : Serializable {

    /**
     * Builds candidate ids from this platform's naptanId if it is non-null, the stop point's id,
     * all of its allNaptanIds, and the non-null naptanCode of each child stop point. A null child
     * list is skipped. The match is an exact string comparison.
     */
    fun allNaptansContainsId(destinationNaptanId: String, stopPoint: StopPoint): Boolean {
        val allIds = ArrayList<String>()
        naptanId?.let { allIds.add(it) }

        allIds.add(stopPoint.id)

        stopPoint.allNaptanIds.forEach { allIds.add(it) }

        // Add platform naptans
        stopPoint.childStopPoints?.mapNotNull { it.naptanCode }?.forEach {
            allIds.add(it)
        }

        return allIds.contains(destinationNaptanId)
    }

    /**
     * A null number counts as not yet assigned to a platform.
     */
    fun isWaitingPlatformNumber() = number == null

    /**
     * Computed on each read. A null number gives "Awaiting platform" whatever the accessibility.
     * Otherwise, null accessibility or any other access value gives "No step-free access". For
     * example, number "2" with StreetToVehicle gives "Step-free to train".
     */
    val obdeVioText: String
        get() {

            var obdeVioText = ""

            if (isWaitingPlatformNumber()) {
                obdeVioText = "Awaiting platform"
            } else {

                obdeVioText = when (accessibility?.obdeVioAccess) {
                    ObdeVioAccess.StreetToPlatform -> "Step-free to platform"
                    ObdeVioAccess.StreetToVehicle -> "Step-free to train"
                    else -> "No step-free access"
                }
            }

            return obdeVioText
        }
}
