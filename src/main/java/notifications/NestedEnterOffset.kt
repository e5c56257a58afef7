/*
 * Enter offset equal to the width (1080 px gives 1080), so the screen starts off the right edge.
 */
package notifications

internal object NestedEnterOffset : (Int) -> Int {
    override fun invoke(offset: Int): Int = offset
}
