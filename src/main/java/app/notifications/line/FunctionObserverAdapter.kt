/*
 * Wraps a Kotlin function as a LiveData Observer and forwards each changed value to it.
 */
package app.notifications.line

import androidx.lifecycle.Observer
import kotlin.jvm.internal.FunctionAdapter

// SAM adapter wrapping a function as an Observer
internal class FunctionObserverAdapter(
    private val function: Function1<Any?, Unit>,
) : Observer<Any?>, FunctionAdapter {

    override fun onChanged(value: Any?) {
        function.invoke(value)
    }

    /**
     * Two adapters over the same function count as equal, so wrapping that function again gives a
     * matching observer.
     */
    override fun equals(other: Any?): Boolean {
        return other is Observer<*> && other is FunctionAdapter && getFunctionDelegate() == other.getFunctionDelegate()
    }

    override fun getFunctionDelegate(): Function<*> =
        function

    /**
     * The hash follows the wrapped function to stay consistent with equals.
     */
    override fun hashCode(): Int {
        return getFunctionDelegate().hashCode()
    }
}
