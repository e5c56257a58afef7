/*
 * Returns the full width as the start offset, so a slide begins just past the right edge.
 */
package notifications

internal class SlideOffsetLambda : (Int) -> Int {
    override fun invoke(width: Int): Int {
        return width
    }
}
