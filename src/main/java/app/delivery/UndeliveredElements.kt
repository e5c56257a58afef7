package app.delivery

import kotlinx.coroutines.internal.UndeliveredElementException
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.handleCoroutineException

/**
 * Returns a handler that passes [element] to [onUndeliveredElement] and reports
 * any exception the callback throws to [context].
 */
fun createUndeliveredHandler(
    onUndeliveredElement: (element: Any?) -> Unit, // the callback
    element: Any?, // the element that was not delivered
    context: CoroutineContext // the context the failure is reported to
): (Throwable) -> Unit = {
    callUndeliveredHandler(onUndeliveredElement, element, context)
}

/**
 * No earlier failure is passed on, so an exception from the callback always arrives freshly
 * wrapped, and a callback that returns normally reports nothing.
 */
fun callUndeliveredHandler(
    onUndeliveredElement: (element: Any?) -> Unit,  // the callback
    element: Any?,  // the element that was not delivered
    context: CoroutineContext // the context the failure is reported to
) {
    // invoke the callback, getting the exception it threw if any.
    invokeHandlerSafely(onUndeliveredElement, element)?.let {
        handleCoroutineException(context, it) // report the exception to the context.
    }
}

/**
 * Invokes the callback and returns `cause` if the callback returns normally.
 * If it throws, the exception is added to `cause` as suppressed, or wrapped in a new
 * exception when `cause` is null or already has it as its cause.
 */
fun invokeHandlerSafely(
    onUndeliveredElement: (element: Any?) -> Unit, // the callback
    element: Any?, // the element that was not delivered
    cause: UndeliveredElementException? = null, // an earlier failure to add to, or null.
): UndeliveredElementException? {
    try {
        onUndeliveredElement(element) // invoke the callback, which may throw.
    } catch (t: Throwable) {
        // no earlier failure, or the same exception: wrap it in a new one.
        if (cause == null || cause.cause === t)
            // The identity check keeps an exception that is already the cause of the earlier
            // failure from also being listed on it as suppressed.
            return UndeliveredElementException("Exception in undelivered element handler for $element", t)
        else cause.addSuppressed(t) // a different exception, kept as suppressed on [cause]
    }
    // A null result means the callback returned normally and no earlier failure was given.
    return cause
}
