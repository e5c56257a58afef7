/*
 * fail always throws IllegalStateException, with a default message unless one is given.
 */
package app.util

import java.util.concurrent.ConcurrentHashMap

object Checks {
    private val internalMap = ConcurrentHashMap<Any, Any>()

    @JvmStatic
    fun fail(message: String = "should not be called"): Nothing {
        throw IllegalStateException(message)
    }
}
