/*
 * A Timber tree that discards every log call, so planting it gives no output.
 */
package app.ui

class NoOpTree : timber.log.Timber.Tree() {
    override fun log(priority: Int, tag: String?, message: String, t: Throwable?) {
        // no-op
    }
}
