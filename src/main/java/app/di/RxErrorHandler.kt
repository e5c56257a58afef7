package app.di

import io.reactivex.exceptions.UndeliverableException
import io.reactivex.plugins.RxJavaPlugins
import logging.Logger
import java.io.IOException
import java.net.SocketException

/**
 * Centralised RxJava global error handler to provide us
 * with extra logging and handling in general.
 */
object RxErrorHandler {

  fun install() {
    RxJavaPlugins.setErrorHandler {
      onThrowable(it)
    }
  }

  private fun onThrowable(error: Throwable) {
    var e = error
    if (e is UndeliverableException) { // Unwrap the original exception
      // Only the direct cause is unwrapped, and a null cause throws here.
      e = e.cause!!
    }

    // Network and interruption errors are dropped without any logging.
    if (e is IOException || e is SocketException) { // Network errors are ignored
      return
    } else if (e is InterruptedException) { // Interrupted blocking code is ignored
      return
    }

    val currentThread = Thread.currentThread()
    val uncaughtExceptionHandler = currentThread.uncaughtExceptionHandler
    // If the current thread has no handler set, these errors are dropped silently.
    if (e is NullPointerException || e is IllegalArgumentException) { // Forward to the thread's uncaught exception handler
      uncaughtExceptionHandler?.uncaughtException(currentThread, e)
      return
    }
    if (e is IllegalStateException) { // Forward to the thread's uncaught exception handler
      uncaughtExceptionHandler?.uncaughtException(currentThread, e)
      return
    }
    // Every other error is only logged, never rethrown.
    Logger.error(e, "Undeliverable exception occurred")
  }
}
