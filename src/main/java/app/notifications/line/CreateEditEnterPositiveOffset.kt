/*
 * Returns the width unchanged, so the screen enters from the right edge.
 */
package app.notifications.line

object CreateEditEnterPositiveOffset : Function1<Int, Int> {
    override operator fun invoke(it: Int): Int { return it }
}
