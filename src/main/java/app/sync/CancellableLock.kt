/*
 * Acquires a wrapped lock by polling, so a caller-supplied cancellation check runs between
 * attempts instead of the caller blocking indefinitely.
 */
package app.sync

import java.util.concurrent.TimeUnit
import java.util.concurrent.locks.Lock
import java.util.concurrent.locks.ReentrantLock

/**
 * Poll-based lock that checks cancellation every 50 ms while waiting.
 * An interrupt while waiting is passed to [interruptedExceptionHandler].
 */
class CancellableLock(
    lock: Lock,
    private val checkCancelled: Runnable,
    private val interruptedExceptionHandler: (InterruptedException) -> Unit
) : DelegatingLock(lock) {

    constructor(
        checkCancelled: Runnable,
        interruptedExceptionHandler: (InterruptedException) -> Unit
    ) : this(
        lock = ReentrantLock(),
        checkCancelled = checkCancelled,
        interruptedExceptionHandler = interruptedExceptionHandler
    )

    override fun lock() {
        try {
            // Each failed 50 ms attempt runs checkCancelled, and only an exception thrown from it
            // ends the wait early.
            while (!lock.tryLock(50, TimeUnit.MILLISECONDS)) {
                checkCancelled.run()
            }
        } catch (e: InterruptedException) {
            // After an interrupt, lock() returns without holding the lock unless the handler
            // throws.
            interruptedExceptionHandler.invoke(e)
        }
    }
}
