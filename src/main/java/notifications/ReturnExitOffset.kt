/*
 * Exit offset equal to the width (1080 px gives 1080), so the screen leaves past the right edge.
 */
package notifications

internal object ReturnExitOffset : (Int) -> Int {
    override fun invoke(offset: Int): Int = offset
}
