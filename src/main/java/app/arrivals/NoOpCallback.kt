/*
 * File-private stateless callback whose invoke returns at once with no effect.
 */
package app.arrivals

private object NoOpCallback : () -> Unit {
    override fun invoke() {
        /* no-op */
    }
}
