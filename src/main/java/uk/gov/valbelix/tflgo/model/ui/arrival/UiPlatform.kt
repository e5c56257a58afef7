/*
 * Builds the display model for one platform, turning its arrivals into UiDeparture objects in
 * their given order. Whole-platform summary texts come from that list. The init block then writes
 * per-destination timings onto the first departure for each destination. Those are the same
 * objects held in departuresList, so the list also sees the changes.
 */
package uk.gov.valbelix.tflgo.model.ui.arrival

import uk.gov.valbelix.tflgo.entities.Line
import uk.gov.valbelix.tflgo.entities.Platform
import uk.gov.valbelix.tflgo.utilities.extension.incomingDeparturesContentDescriptionText
import uk.gov.valbelix.tflgo.utilities.extension.incomingDeparturesText

data class UiPlatform(
    private val platform: Platform,
) {
    val number: String = platform.number
    val name: String = platform.name
    val direction: String? = platform.direction?.description
    val departuresList = platform.arrivals.map { UiDeparture(it) }
    /**
     * distinctBy keeps the first departure for each destination, in list order.
     */
    val distinctDepartures = departuresList.distinctBy { it.destination }
    /**
     * Empty string when the platform has no departures.
     */
    val nextDeparture = departuresList.firstOrNull()?.displayTime.orEmpty()
    val incomingDepartures = incomingDeparturesText(departuresList)
    val incomingDeparturesContentDescription = incomingDeparturesContentDescriptionText(departuresList)
    val line: Line = platform.line
    val noPlatform = name.equals("Awaiting platform", ignoreCase = true)
    val shouldShowMessage = shouldDisplayArrivalMessage(platform)
    val message: String? = platform.message

    private fun shouldDisplayArrivalMessage(platform: Platform): Boolean {
        return !platform.message.isNullOrEmpty() && platform.arrivals.isEmpty()
    }

    init {
        // Fill in per-destination timings on the first departure for each destination
        distinctDepartures.forEach { uiDeparture ->
            val arrivals = departuresList.filter { it.destination == uiDeparture.destination }
            // first() cannot fail here because the filter always matches uiDeparture itself.
            uiDeparture.nextTrainForDestination = arrivals.first().displayTime
            uiDeparture.incomingTrainsForDestination = incomingDeparturesText(arrivals)
            uiDeparture.incomingTrainsForDestinationContentDescription =
                incomingDeparturesContentDescriptionText(arrivals)
        }
    }
}
