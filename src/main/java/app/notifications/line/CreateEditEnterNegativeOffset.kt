/*
 * Negates the width so the screen enters from the left: 1080 → -1080.
 */
package app.notifications.line

object CreateEditEnterNegativeOffset : Function1<Int, Int> {
    override operator fun invoke(it: Int): Int { return -it }
}
