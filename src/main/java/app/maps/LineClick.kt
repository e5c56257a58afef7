package app.maps

import app.map.LineOverlay3

/**
 * Only a clickDistance above zero counts in findClosestLineClick.
 */
data class LineClick(val line: LineOverlay3, val clickDistance: Float) {
    companion object {
        const val DEFAULT_SIZE = 8
    }
}
