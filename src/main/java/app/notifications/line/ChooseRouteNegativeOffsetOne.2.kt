package app.notifications.line

object ChooseRouteNegativeOffsetOne : Function1<Int, Int> {
    /**
     * Starts fully off-screen left, so width 1080 gives offset -1080.
     */
    override fun invoke(fullWidth: Int): Int = -fullWidth
}
