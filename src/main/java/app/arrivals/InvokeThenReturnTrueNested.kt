/*
 * Adapts a plain action to a () -> Boolean callback that runs the action and then answers true.
 */
package app.arrivals

private class InvokeThenReturnTrueNested(private val action: () -> Unit) : () -> Boolean {
    override fun invoke(): Boolean {
        action()
        return true
    }
}
