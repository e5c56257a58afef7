/*
 * Builds a leg's spoken text: a walk reads "Walk 7 min", other modes join line names with ", ",
 * and a null routeOptions gives "".
 */
package app.journey

import uk.gov.valbelix.tflgo.entities.TransportMode
import uk.gov.valbelix.tflgo.model.ui.journey.UiJourneyLegResult

fun describe(result: UiJourneyLegResult): String =
    when (result.mode) {
        TransportMode.WALKING -> "Walk ${result.duration} min"
        else -> result.routeOptions?.joinToString(", ") { it.uiLineProperties.lineName }
            ?: ""
    }
