package app.sync

import java.util.concurrent.locks.Lock
import java.util.concurrent.locks.ReentrantLock

/** Lock that forwards to a wrapped [Lock]; subclasses may change how it is acquired. */
open class DelegatingLock(
    protected val lock: Lock = ReentrantLock()
) : LockInterface {

    override fun lock() {
        lock.lock()
    }

    /**
     * Not overridden by CancellableLock, so unlock always reaches the wrapped lock.
     */
    override fun unlock() {
        lock.unlock()
    }
}
