package uk.gov.valbelix.tflgo.utilities.extension

import java.text.Normalizer
import uk.gov.valbelix.tflgo.model.ui.arrival.UiDeparture

/**
 * The departures after the first, as shown under the next one: [Due, 3 min, 7 min] gives
 * "3 min, 7 min"; one departure or none gives "".
 */
fun incomingDeparturesText(departures: List<UiDeparture>): String =
    departures.drop(1).joinToString(", ") { it.displayTime }

/**
 * The same departures read out in full words: [Due, 3 min, 1 min] gives "3 minutes, 1 minute".
 */
fun incomingDeparturesContentDescriptionText(departures: List<UiDeparture>): String =
    departures.drop(1).joinToString(", ") {
        when (it.timeUntilArrivalInt) {
            0 -> "due"
            1 -> "1 minute"
            else -> "${it.timeUntilArrivalInt} minutes"
        }
    }

/**
 * Drops accents so names sort and compare by their letters: "Ealing Bróadway" gives
 * "Ealing Broadway".
 */
fun String.normalise(): String =
    Normalizer.normalize(this, Normalizer.Form.NFD).replace(Regex("\\p{Mn}+"), "")
