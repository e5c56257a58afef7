/*
 * Negates the width so the exiting screen ends fully left: 1080 → -1080.
 */
package app.notifications.line

object ChooseScheduleExitNegativeOffset : Function1<Int, Int> {
    override operator fun invoke(it: Int): Int { return -it }
}
