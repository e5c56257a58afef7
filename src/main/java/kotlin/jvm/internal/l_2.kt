/*
 * Copies any Collection into an object array by walking its iterator, so the copy stays correct
 * when the iterator yields more or fewer elements than size reports. a returns a shared empty
 * array for empty input. Otherwise it returns a new array trimmed to the elements it read. b
 * reuses the caller's array when it is large enough, and otherwise allocates one of the same
 * component type.
 */
package kotlin.jvm.internal

import java.util.Arrays

object l_2 {
    private val a: Array<Any?> = arrayOfNulls<Any>(0)

    /**
     * Copies the collection into a new Array of type Object.
     */
    @JvmStatic
    fun a(c: Collection<*>): Array<Any?> {
        val size = c.size
        if (size == 0) {
            return a
        }
        val it = c.iterator()
        if (!it.hasNext()) {
            return a
        }
        var result = arrayOfNulls<Any>(size)
        var i = 0
        while (true) {
            result[i] = it.next()
            if (++i >= result.size) {
                if (!it.hasNext()) {
                    return result
                }
                // Grows by about half when the iterator outlasts size: after 10 elements the
                // capacity becomes 31 >>> 1 = 15. If that does not exceed i, the capacity is
                // clamped to Int.MAX_VALUE - 2, or OutOfMemoryError is thrown when i is already
                // that large.
                var newCap = (i * 3 + 1).ushr(1)
                if (newCap <= i) {
                    if (i < Int.MAX_VALUE - 2) newCap = Int.MAX_VALUE - 2 else throw OutOfMemoryError()
                }
                result = Arrays.copyOf(result, newCap)
            } else if (!it.hasNext()) {
                // The iterator ended before the array filled, so the array is trimmed to the i
                // elements read.
                return result.copyOf(i)
            }
        }
    }

    /**
     * Copies the collection into `array`. If the `array` is not large enough, allocate a new array of the same type and size.
     */
    @JvmStatic
    @Suppress("UNCHECKED_CAST")
    fun b(c: Collection<*>, array: Array<Any?>): Array<Any?> {
        var r = array
        val size = c.size
        if (size == 0) {
            // the slot after the copied elements is set to null
            if (r.size > 0) {
                r[0] = null
            }
            return r
        }
        val it = c.iterator()
        if (!it.hasNext()) {
            if (r.size > 0) {
                r[0] = null
            }
            return r
        }
        var result: Array<Any?> = if (size <= r.size) r else java.lang.reflect.Array.newInstance(r.javaClass.componentType, size) as Array<Any?>
        var i = 0
        while (true) {
            result[i] = it.next()
            if (++i >= result.size) {
                if (!it.hasNext()) {
                    return result
                }
                var newCap = (i * 3 + 1).ushr(1)
                if (newCap <= i) {
                    if (i < Int.MAX_VALUE - 2) newCap = Int.MAX_VALUE - 2 else throw OutOfMemoryError()
                }
                result = Arrays.copyOf(result, newCap)
            } else if (!it.hasNext()) {
                // Returns the caller's own array untrimmed. An allocated or grown array is trimmed
                // to i instead.
                if (result === r) {
                    r[i] = null
                    return r
                }
                return Arrays.copyOf(result, i)
            }
        }
    }
}
