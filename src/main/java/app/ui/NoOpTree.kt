package app.ui

class NoOpTree : k7.a_2.b_2() {
    /**
     * Every message and throwable passed in is discarded.
     */
    override fun n(priority: Int, tag: String?, message: String, t: Throwable?) {
        // no-op
    }
}
