/*
 * Positional threshold for the swipe panel: half the distance between anchors.
 */
package app.alerts

object HalfThreshold : (Float) -> Float {
    override fun invoke(distance: Float): Float = distance * 0.5F
}
