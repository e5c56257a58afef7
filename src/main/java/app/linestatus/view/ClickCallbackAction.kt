/*
 * Function object that simply forwards each invocation to the wrapped click callback.
 */
package app.linestatus.view

class ClickCallbackAction(
    private val onClick: () -> Unit,
) : () -> Unit {
    override fun invoke() {
        onClick()
    }
}
