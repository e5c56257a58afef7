package math

import kotlin.math.roundToInt

/**
 * Number helpers for distances shown on the map.
 */
object DensityUtils {

    /**
     * Rounds a distance to one decimal place, halves up: 2.46 gives 2.5.
     */
    fun roundDistance(distance: Float): Float = (distance * 10).roundToInt() / 10f
}
