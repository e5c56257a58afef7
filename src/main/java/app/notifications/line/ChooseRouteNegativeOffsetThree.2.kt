package app.notifications.line

object ChooseRouteNegativeOffsetThree : Function1<Int, Int> {
    /**
     * Fully off-screen left, so width 1440 gives -1440.
     */
    override fun invoke(fullWidth: Int): Int = -fullWidth
}
