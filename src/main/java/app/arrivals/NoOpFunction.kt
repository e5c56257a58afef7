/*
 * Shared stateless () -> Unit whose invoke does nothing when called.
 */
package app.arrivals

object NoOpFunction : () -> Unit {
    override fun invoke() {
        /* no-op */
    }
}
