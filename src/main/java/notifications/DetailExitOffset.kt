/*
 * Exit offset of minus the width (1080 px gives -1080), so the screen ends past the left edge.
 */
package notifications

internal object DetailExitOffset : (Int) -> Int {
    override fun invoke(offset: Int): Int = -offset
}
