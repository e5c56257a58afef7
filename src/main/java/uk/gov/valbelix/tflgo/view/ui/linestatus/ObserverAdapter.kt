/*
 * Wraps a single-argument function as a LiveData Observer, passing every changed value straight to
 * that function.
 */
package uk.gov.valbelix.tflgo.view.ui.linestatus

internal class ObserverAdapter(private val function: kotlin.jvm.functions.Function1<Any?, kotlin.Unit>) : androidx.lifecycle.Observer<Any?>, kotlin.jvm.internal.FunctionAdapter {
    override fun onChanged(t: Any?) {
        function(t)
    }

    /**
     * Equality needs the other object to be both an Observer and a FunctionAdapter wrapping an
     * equal function. As a result, two adapters around the same function compare equal.
     */
    override fun equals(any: Any?): Boolean {
        return any is androidx.lifecycle.Observer<*> && any is kotlin.jvm.internal.FunctionAdapter && getFunctionDelegate() == any.getFunctionDelegate()
    }

    override fun getFunctionDelegate(): kotlin.Function<*> {
        return function
    }

    /**
     * Kept consistent with equals by hashing the same wrapped function.
     */
    override fun hashCode(): Int {
        return getFunctionDelegate().hashCode()
    }
}
