/*
 * Negates the full width, so content returning on back enters from the left.
 */
package notifications

object ChooseSchedulePopEnterOffset : (Int) -> Int {
    override fun invoke(fullWidth: Int): Int = -fullWidth
}
