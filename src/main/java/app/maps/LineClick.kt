/*
 * Pairs a clicked line overlay with how far the click was from it.
 */
package app.maps

import app.map.LineOverlay

data class LineClick(val line: LineOverlay, val clickDistance: Float) {
    companion object {
        const val DEFAULT_SIZE = 8
    }
}
