package app.notifications.line

object RouteLineExitOffset : Function1<Int, Int> {
    /**
     * Finishes past the left edge, so width 720 gives -720.
     */
    override fun invoke(fullWidth: Int): Int = -fullWidth
}
