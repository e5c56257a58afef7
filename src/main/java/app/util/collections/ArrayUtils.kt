package app.util.collections

/**
 * Class containing some static utility methods for manipulating arrays.
 */
object ArrayUtils {
    @JvmField
    val EMPTY_INTS = IntArray(0)
    @JvmField
    val EMPTY_LONGS = LongArray(0)
    @JvmField
    val EMPTY_OBJECTS = arrayOfNulls<Any>(0)

    /**
     * Searches the first size elements of an IntArray for a value.
     *
     * @param array  The IntArray to search.
     * @param size  The number of elements in the array to check.
     * @param value  The value to look for.
     * @return The index of value if it is found, otherwise a negative number
     * whose complement is the index of where value should
     * be inserted.
     */
    fun binarySearchInts(array: IntArray, size: Int, value: Int): Int {
        var lo = 0
        var hi = size - 1
        while (lo <= hi) {
            // Infix ushr binds looser than +, so this is (lo + hi) ushr 1, which stays correct
            // even if the sum overflows.
            val mid = lo + hi ushr 1
            val midVal: Int = array[mid]
            if (midVal < value) {
                lo = mid + 1
            } else if (midVal > value) {
                hi = mid - 1
            } else {
                return mid
            }
        }
        // With size 0 this returns -1, meaning insert at 0.
        return lo.inv()
    }

    /**
     * Searches the first size elements of a LongArray for a value.
     *
     * @param array  The LongArray to search.
     * @param size  The number of elements in the array to check.
     * @param value  The value to look for.
     * @return The index of value if it is found, otherwise a negative number
     * whose complement is the index of where value should
     * be inserted.
     */
    fun binarySearchLongs(array: LongArray, size: Int, value: Long): Int {
        var lo = 0
        var hi = size - 1
        while (lo <= hi) {
            val mid = lo + hi ushr 1
            val midVal: Long = array[mid]
            if (midVal < value) {
                lo = mid + 1
            } else if (midVal > value) {
                hi = mid - 1
            } else {
                return mid
            }
        }
        return lo.inv()
    }

    /**
     * True when both are null.
     */
    fun objectsEqual(a: Any?, b: Any?): Boolean {
        return a === b || a != null && a == b
    }

    /**
     * Returns the smallest size of the form 2^i - 12 (i from 4 to 31) that is at
     * least the given size, or the given size itself if there is none.
     */
    fun idealByteArraySize(need: Int): Int {
        for (i in 4..31) if (need <= (1 shl i) - 12) return (1 shl i) - 12
        return need
    }

    /**
     * Returns an int array size that fits the padded byte size of the given
     * number of ints.
     */
    fun idealIntArraySize(need: Int): Int {
        return idealByteArraySize(need * Integer.BYTES) / Integer.BYTES
    }

    fun idealLongArraySize(need: Int): Int {
        return idealByteArraySize(need * java.lang.Long.BYTES) / java.lang.Long.BYTES
    }
}
