/*
 * Models the line status card's three cases: offline, unknown, or loaded with a global lines
 * status.
 */
package home.cards

import uk.gov.valbelix.tflgo.entities.disruptions.GlobalLinesStatus

sealed class LineStatusCardState {
    object Offline : LineStatusCardState()
    class LinesStatusLoaded(val globalLinesStatus: GlobalLinesStatus) : LineStatusCardState()
    object Unknown : LineStatusCardState()
}
