/*
 * Adapts a function to a LiveData Observer, passing each changed value straight to it.
 */
package uk.gov.valbelix.tflgo.view.ui.map

import androidx.lifecycle.Observer
import kotlin.jvm.internal.FunctionAdapter

class FunctionObserver(private val function: (Any?) -> Unit) : Observer<Any?>, FunctionAdapter {
    override fun onChanged(value: Any?) =
        function(value)

    /**
     * Equal to any Observer that is also a FunctionAdapter around the same function; hashCode
     * follows that function to match.
     */
    override fun equals(other: Any?): Boolean =
        other is Observer<*> && other is FunctionAdapter && getFunctionDelegate() == other.getFunctionDelegate()

    override fun getFunctionDelegate(): Function<*> = function

    override fun hashCode(): Int = getFunctionDelegate().hashCode()
}
