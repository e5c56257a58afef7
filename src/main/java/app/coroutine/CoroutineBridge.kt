/*
 * Starts suspend lambdas directly on the current thread through kotlinx.coroutines internals; the
 * suppression grants access to them. runSuspendBlock runs a block on a receiver. An immediate
 * result or failure is handed to the completion, while a suspended block resumes the completion
 * later itself. invokeAndUnwrap and invokeAndUnwrapCancellation run a block as the body of a
 * ScopeCoroutine and then complete the scope with makeCompletingOnce. They return the value,
 * return COROUTINE_SUSPENDED when the block suspended or children are still running, or throw the
 * failure cause. The two differ only in how they treat a TimeoutCancellationException raised by
 * the scope itself.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.coroutine

import kotlinx.coroutines.internal.ScopeCoroutine
import kotlinx.coroutines.internal.ThreadContextKt
import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.COROUTINE_SUSPENDED
import kotlin.coroutines.intrinsics.startCoroutineUninterceptedOrReturn
import kotlin.coroutines.jvm.internal.probeCoroutineCreated
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlinx.coroutines.CompletedExceptionally
import kotlinx.coroutines.JobSupportKt
import kotlinx.coroutines.TimeoutCancellationException

internal fun runSuspendBlock(
    block: suspend Any?.() -> Any?,
    receiver: Any?,
    completion: Continuation<Any?>
) {
    // Debug probes, when installed, get to see the new coroutine; the returned continuation is
    // used from here on.
    val wrappedCompletion = probeCoroutineCreated(completion)
    val startResult = runCatching {
        // Run the block with the completion's thread context installed
        val context = completion.context
        // Context elements are restored in the finally block, so a throwing block does not leave
        // them installed on this thread.
        val oldValue = ThreadContextKt.updateThreadContext(context, null)
        try {
            block.startCoroutineUninterceptedOrReturn(receiver, wrappedCompletion)
        } finally {
            ThreadContextKt.restoreThreadContext(context, oldValue)
        }
    }.getOrElse { failure ->
        wrappedCompletion.resumeWithException(failure)
        // The completion has already been resumed with the failure, so returning prevents a second
        // resume.
        return
    }
    // A suspended block resumes the completion itself later, so resuming it here would complete it
    // twice.
    if (startResult !== COROUTINE_SUSPENDED) {
        wrappedCompletion.resume(startResult)
    }
}

internal fun <T> invokeAndUnwrap(
    scope: ScopeCoroutine<Any?>,
    state: T,
    block: suspend T.() -> Any?
): Any? {
    // A throw during start is wrapped in CompletedExceptionally so it goes through scope.makeCompletingOnce like any other result.
    val start = runCatching { block.startCoroutineUninterceptedOrReturn(state, scope) }
        .getOrElse { CompletedExceptionally(it) }
    if (start === COROUTINE_SUSPENDED) return COROUTINE_SUSPENDED

    // Records the result as the scope's final state; with unfinished children, completion waits
    // for them.
    val resolved = scope.makeCompletingOnce(start)
    // When makeCompletingOnce answers JobSupportKt.COMPLETING_WAITING_CHILDREN, the caller is told the call suspended.
    if (resolved === JobSupportKt.COMPLETING_WAITING_CHILDREN) return COROUTINE_SUSPENDED

    if (resolved is CompletedExceptionally) throw resolved.cause
    // Converts the final job state back into the plain value the block produced.
    return JobSupportKt.unboxState(resolved)
}

internal fun <T> invokeAndUnwrapCancellation(
    scope: ScopeCoroutine<Any?>,
    state: T,
    block: suspend T.() -> Any?
): Any? {
    var result = runCatching { block.startCoroutineUninterceptedOrReturn(state, scope) }
        .getOrElse { CompletedExceptionally(it) }

    if (result === COROUTINE_SUSPENDED) return result

    // Unlike invokeAndUnwrap, this keeps result so the block's own outcome can be returned after a
    // timeout.
    val resolved = scope.makeCompletingOnce(result)
    result = when {
        resolved === JobSupportKt.COMPLETING_WAITING_CHILDREN -> COROUTINE_SUSPENDED
        resolved is CompletedExceptionally -> {
            val cause = resolved.cause
            // Only a timeout raised by this very scope is ignored
            if (cause is TimeoutCancellationException && cause.coroutine === scope) {
                // For this scope's own timeout, the block's outcome wins: a value it returned is
                // passed back as is, and an exception it threw is rethrown.
                if (result is CompletedExceptionally) throw result.cause else result
            } else {
                // Any other cancellation or failure cause is rethrown unchanged.
                throw cause
            }
        }
        else -> JobSupportKt.unboxState(resolved)
    }
    return result
}
