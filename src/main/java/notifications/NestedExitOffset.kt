/*
 * Exit offset of minus the width (1080 px gives -1080), so the screen leaves past the left edge.
 */
package notifications

internal object NestedExitOffset : (Int) -> Int {
    override fun invoke(offset: Int): Int = -offset
}
