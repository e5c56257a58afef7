package app.core

/**
 * Wraps a value that LiveData hands to observers. getContentIfNotHandled gives it out once, so a
 * one-off event is not replayed after a configuration change; peekContent always gives it.
 */
class Resource<out T>(val data: T) {

    private var handled = false

    fun getContentIfNotHandled(): T? {
        if (handled) return null
        handled = true
        return data
    }

    fun peekContent(): T = data
}
