package app.notifications.line

object RouteLineEnterOffset : Function1<Int, Int> {
    /**
     * Begins past the right edge, so width 720 gives 720.
     */
    override fun invoke(fullWidth: Int): Int = fullWidth
}
