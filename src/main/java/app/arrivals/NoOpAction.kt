/*
 * Shared stateless instance, for passing wherever a () -> Unit is required.
 */
package app.arrivals

/**
 * No-op callback.
 */
object NoOpAction : () -> Unit {
    override fun invoke() {}
}
