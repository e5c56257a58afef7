package app.notifications.line

object RouteLineBackExitOffset : Function1<Int, Int> {
    /**
     * Finishes past the right edge, so width 720 gives 720.
     */
    override fun invoke(fullWidth: Int): Int = fullWidth
}
