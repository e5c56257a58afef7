/*
 * Returns the full width unchanged, so content starts one width right and slides in.
 */
package notifications

object ChooseScheduleEnterOffset : (Int) -> Int {
    override fun invoke(fullWidth: Int): Int = fullWidth
}
