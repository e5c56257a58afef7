/*
 * Lets a coroutine suspend on a Task until the task finishes. A task that has already completed is
 * resolved at once. Otherwise a listener run on DirectExecutor resumes the continuation with the
 * task's result or exception, or cancels it.
 */
package tasks

import java.util.concurrent.CancellationException
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlinx.coroutines.CancellableContinuation
import kotlinx.coroutines.suspendCancellableCoroutine
import taskapi.CancellationToken
import taskapi.OnCompleteListener
import taskapi.Task

suspend fun <T> Task<T>.await(): T {
    // No cancellation token is passed.
    return awaitWithToken(this, null)
}

private suspend fun <T> awaitWithToken(task: Task<T>, cancellationToken: CancellationToken?): T {
    // In this fast path an exception takes priority over the canceled flag, and a canceled task
    // surfaces as a CancellationException.
    if (task.isComplete) {
        val exception = task.exception
        if (exception != null) {
            throw exception
        } else if (task.isCanceled) {
            throw CancellationException("Task $task was cancelled normally.")
        } else {
            @Suppress("UNCHECKED_CAST")
            return task.result as T
        }
    }

    return suspendCancellableCoroutine { cont: CancellableContinuation<T> ->
        task.addOnCompleteListener(
            DirectExecutor,
            object : OnCompleteListener<T> {
                override fun onComplete(task: Task<T>) {
                    val exception = task.exception
                    if (exception == null) {
                        if (task.isCanceled) {
                            // A canceled task cancels the waiting coroutine instead of resuming it
                            // with a value.
                            cont.cancel()
                        } else {
                            cont.resume(task.result)
                        }
                    } else {
                        cont.resumeWithException(exception)
                    }
                }
            })
    }
}
