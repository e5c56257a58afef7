/*
 * Wraps an access-ordered LinkedHashMap and passes every read, write and removal through to it, so
 * iterating entries goes from least to most recently used.
 */
package app.util.collections

class LruCache(maxSize: Int, loadFactor: Float) {
    private val map: LinkedHashMap<Any, Any>

    operator fun get(key: Any): Any? {
        return map.get(key)
    }

    val entries: Set<Map.Entry<Any, Any>>
        get() = map.entries

    fun isEmpty(): Boolean {
        return map.isEmpty()
    }

    fun put(key: Any, value: Any): Any? {
        return map.put(key, value)
    }

    fun remove(key: Any): Any? {
        return map.remove(key)
    }

    init {
        // access order: reading an entry moves it to the end
        map = LinkedHashMap(maxSize, loadFactor, true)
    }
}
