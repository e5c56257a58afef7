@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.coroutine

import A6.B_2
import A6.J_2
import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.COROUTINE_SUSPENDED
import kotlin.coroutines.intrinsics.startCoroutineUninterceptedOrReturn
import kotlin.coroutines.jvm.internal.probeCoroutineCreated
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import v6.C_2
import v6.G0_2
import v6.X0_2

/**
 * Starts the block on the calling thread without dispatching. Anything it throws while starting is
 * passed to the completion instead of to the caller.
 */
internal fun runSuspendBlock(
    block: suspend Any?.() -> Any?,
    receiver: Any?,
    completion: Continuation<Any?>
) {
    val wrappedCompletion = probeCoroutineCreated(completion)
    val startResult = runCatching {
        // Run the block with the completion's thread context installed
        val context = completion.context
        val oldValue = J_2.c(context, null)
        try {
            block.startCoroutineUninterceptedOrReturn(receiver, wrappedCompletion)
        } finally {
            // Restored in finally so the caller's thread context comes back even when the start
            // throws.
            J_2.a(context, oldValue)
        }
    }.getOrElse { failure ->
        wrappedCompletion.resumeWithException(failure)
        return
    }
    // A suspended block resumes the completion itself later, so resuming here too would complete
    // it twice.
    if (startResult !== COROUTINE_SUSPENDED) {
        wrappedCompletion.resume(startResult)
    }
}

internal fun <T> invokeAndUnwrap(
    scope: B_2<Any?>,
    state: T,
    block: suspend T.() -> Any?
): Any? {
    // A throw during start is wrapped in C_2 so it goes through scope.e0 like any other result.
    val start = runCatching { block.startCoroutineUninterceptedOrReturn(state, scope) }
        .getOrElse { C_2(it) }
    if (start === COROUTINE_SUSPENDED) return COROUTINE_SUSPENDED

    val resolved = scope.e0(start)
    // When e0 answers G0_2.b, the caller is told the call suspended.
    if (resolved === G0_2.b) return COROUTINE_SUSPENDED

    if (resolved is C_2) throw resolved.a
    return G0_2.h(resolved)
}

internal fun <T> invokeAndUnwrapCancellation(
    scope: B_2<Any?>,
    state: T,
    block: suspend T.() -> Any?
): Any? {
    var result = runCatching { block.startCoroutineUninterceptedOrReturn(state, scope) }
        .getOrElse { C_2(it) }

    if (result === COROUTINE_SUSPENDED) return result

    val resolved = scope.e0(result)
    result = when {
        resolved === G0_2.b -> COROUTINE_SUSPENDED
        resolved is C_2 -> {
            val cause = resolved.a
            // Only a timeout raised by this very scope is ignored
            if (cause is X0_2 && cause.d === scope) {
                // The block's own outcome wins: its failure is rethrown, otherwise its start value
                // is returned.
                if (result is C_2) throw result.a else result
            } else {
                throw cause
            }
        }
        else -> G0_2.h(resolved)
    }
    return result
}
