/*
 * Returns fullWidth unchanged; used as a start offset, it makes content enter from the right.
 */
package app.notifications.line

object CreateEditEnterOffset : Function1<Int, Int> {
    override fun invoke(fullWidth: Int): Int = fullWidth
}
