/*
 * Stores up to ten integer settings, indexed by id in an array, with a bitmask recording which ids
 * have been set. Each getter checks its id's bit and falls back to a default value when the bit is
 * clear. The merge method copies only the entries that are set in another instance, so values that
 * the other instance lacks are left unchanged.
 */
package app.http

/** Settings values indexed by setting id; bit `id` of [presentFlags] marks `values[id]` as set.  */
class Settings {
    private var presentFlags = 0
    private val values = IntArray(10)

    fun valueAt(index: Int): Int {
        return values[index]
    }

    /**
     * Returns -1 when no value is present.
     */
    fun headerTableSize(): Int {
        // 0x2 equals 1 shl 1, so this tests id 1; likewise 0x80 tests id 7, 0x10 id 4 and 0x20 id
        // 5.
        return if ((presentFlags and 0x2) != 0) values[1] else -1
    }

    fun maxFrameSize(): Int {
        return if ((presentFlags and 0x80) != 0) values[7] else 0xffff
    }

    fun maxConcurrentStreams(): Int {
        return if ((presentFlags and 0x10) != 0) values[4] else Int.MAX_VALUE
    }

    fun initialWindowSize(defaultValue: Int): Int {
        return if ((presentFlags and 0x20) != 0) values[5] else defaultValue
    }

    fun isSet(id: Int): Boolean {
        return (presentFlags and (1 shl id)) != 0
    }

    fun merge(other: Settings) {
        for (i in 0 until 10) {
            if (other.isSet(i)) {
                set(i, other.valueAt(i))
            }
        }
    }

    operator fun set(id: Int, value: Int): Settings {
        // Ids outside 0..9 are ignored without error, and this still returns the instance so calls
        // can be chained.
        if (id >= 0 && id < values.size) {
            val bit = 1 shl id
            presentFlags = presentFlags or bit
            values[id] = value
        }
        return this
    }

    /**
     * With ids 1 and 7 set, presentFlags is 0x82 and the size is 2.
     */
    fun size(): Int {
        return Integer.bitCount(presentFlags)
    }

    companion object
}
