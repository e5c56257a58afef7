package app.notifications.line

object RouteLineBackEnterOffset : Function1<Int, Int> {
    /**
     * Begins past the left edge, so width 720 gives -720.
     */
    override fun invoke(fullWidth: Int): Int = -fullWidth
}
