/*
 * Enter offset of minus the width (1080 px gives -1080), so the screen starts off the left edge.
 */
package notifications

internal object DetailEnterOffset : (Int) -> Int {
    override fun invoke(offset: Int): Int = -offset
}
