package app.search.adapter

import app.ui.iconResFor
import uk.gov.valbelix.tflgo.entities.Line
import uk.gov.valbelix.tflgo.entities.TransportMode

/**
 * Mode icons shown after a stop's name in search rows.
 */
object TransportModeIcons {

    /**
     * 0 for a mode without an icon.
     */
    fun iconFor(transportMode: TransportMode): Int = iconResFor(transportMode)

    /**
     * The modes of the lines, each once and in line order, leaving out modes without an icon.
     */
    fun modesOf(lines: List<Line>): List<TransportMode> =
        lines.map { it.transportMode }.distinct().filter { iconFor(it) != 0 }
}
