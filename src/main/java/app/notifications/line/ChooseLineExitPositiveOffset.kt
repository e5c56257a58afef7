/*
 * Returns the width unchanged, so the exiting screen ends fully right.
 */
package app.notifications.line

object ChooseLineExitPositiveOffset : Function1<Int, Int> {
    override operator fun invoke(it: Int): Int { return it }
}
