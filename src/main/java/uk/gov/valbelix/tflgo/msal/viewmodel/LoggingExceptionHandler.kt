/*
 * Logs any failure in a coroutine that it is attached to, with the throwable's stack trace and the
 * "ViewModel" tag, so the failure is logged instead of crashing the app.
 */
package uk.gov.valbelix.tflgo.msal.viewmodel

import android.util.Log
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext

internal class LoggingExceptionHandler :
    AbstractCoroutineContextElement(CoroutineExceptionHandler),
    CoroutineExceptionHandler {

    override fun handleException(
        context: CoroutineContext,
        exception: Throwable
    ) {
        Log.e("ViewModel", exception.message, exception)
    }
}
