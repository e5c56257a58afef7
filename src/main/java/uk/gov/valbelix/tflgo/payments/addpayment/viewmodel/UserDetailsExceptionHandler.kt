/*
 * Coroutine exception handler that logs any uncaught failure under the tag ViewModel, with its
 * message and stack trace, and does nothing else.
 */
package uk.gov.valbelix.tflgo.payments.addpayment.viewmodel

import android.util.Log
import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineExceptionHandler

class UserDetailsExceptionHandler(key: CoroutineExceptionHandler.Key): AbstractCoroutineContextElement(key), CoroutineExceptionHandler {
    override fun handleException(context: CoroutineContext, exception: Throwable) {
        Log.e("ViewModel", exception.message, exception)
    }
}
