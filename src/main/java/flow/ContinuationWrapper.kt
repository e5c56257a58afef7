/*
 * Forwards each resume to the wrapped continuation under a separately supplied context, and
 * reports that continuation as its caller stack frame when it is one.
 */
package flow

import kotlin.coroutines.Continuation
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.jvm.internal.CoroutineStackFrame

/**
 * A Continuation wrapper for suspending functions.
 */
private class ContinuationWrapper(
    private val continuation: Continuation<Any?>,
    override val context: CoroutineContext
) : Continuation<Any?>, CoroutineStackFrame {

    override val callerFrame: CoroutineStackFrame? = continuation as? CoroutineStackFrame

    /**
     * No stack trace element is reported for this frame itself.
     */
    override fun getStackTraceElement(): StackTraceElement? = null

    override fun resumeWith(result: Result<Any?>) {
        continuation.resumeWith(result)
    }
}
