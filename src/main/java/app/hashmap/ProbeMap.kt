/*
 * A read-only map from object keys to Int values that uses open addressing, with slot state packed
 * as one control byte per slot, eight to a long. findKeyIndex hashes the key and splits the hash
 * into a start position and a 7-bit tag. It then scans eight control bytes at a time and compares
 * keys only where the tag matches; getOrThrow and getOrDefault are built on it. equals, hashCode
 * and toString instead walk the control longs in order and read keys and values at each slot whose
 * byte is below 128. No method here writes the fields, which start as empty arrays with size 0.
 */
package app.hashmap

import app.util.collections.ArrayUtils
import java.util.NoSuchElementException

sealed class ProbeMap {
    @JvmField
    var capacityMask: Int = 0

    @JvmField
    var size: Int = 0

    @JvmField
    var control: LongArray = ControlBytes.EMPTY

    @JvmField
    var keys: Array<Any?> = ArrayUtils.EMPTY_OBJECTS

    @JvmField
    var values: IntArray = EmptyValues.intArray()

    // Probes the control bytes group by group; returns the slot of the key or -1 if it is absent.
    fun findKeyIndex(key: Any?): Int {
        var probeOffset = 0
        // A null key hashes as 0, the same rule hashCode uses.
        val hash = key?.hashCode() ?: 0
        val hash2 = hash * -862048943
        val hash3 = hash2 xor (hash2 shl 16)
        val bits = hash3 and 127
        val mask = this.capacityMask
        // The bits above the 7-bit tag pick the start slot, and the tag is what gets compared with
        // control bytes.
        var nextIndex = hash3 ushr 7
        while (true) {
            val baseIndex = nextIndex and mask
            val group = this.control
            val prevIndex = baseIndex shr 3
            val bitOffset = (baseIndex and 7) shl 3
            // The 8 control bytes starting at baseIndex, read across two longs
            val low = group[prevIndex] ushr bitOffset
            // In Kotlin a shift by 64 is a shift by 0, so when bitOffset is 0 the AND with
            // (-bitOffset shr 63) is 0 and drops the next long; otherwise that mask is all ones.
            // For example, baseIndex 13 reads long 1 from bit 40 (slots 13 to 15) plus the low 5
            // bytes of long 2.
            val chunk = ((group[prevIndex + 1] shl (64 - bitOffset)) and (-bitOffset.toLong() shr 63)) or low
            val hashMatch = (bits * 72340172838076673L) xor chunk
            // One high bit per byte whose low 7 bits equal the hash's
            var diffMatches = hashMatch.inv() and (hashMatch - 72340172838076673L) and -0x7f7f7f7f7f7f7f80L
            while (diffMatches != 0L) {
                // The trailing-zero count divided by 8 gives the matching byte, which is the
                // slot's offset in the group; the mask wraps the index around the table.
                val idx = ((diffMatches.countTrailingZeroBits() shr 3) + baseIndex) and mask
                if (this.keys[idx] == key) {
                    return idx
                }
                // Clears the lowest candidate bit so the next tag match is tried.
                diffMatches = diffMatches and (diffMatches - 1L)
            }
            // An empty slot in the group ends the probe
            val gotoOffset = chunk and (chunk.inv() shl 6) and -0x7f7f7f7f7f7f7f80L
            if (gotoOffset != 0L) {
                return -1
            }
            probeOffset += 8
            // The step grows by 8 each round. With mask 31 and start 3, the groups start at 3, 11,
            // 27, then 51 and 31 = 19.
            nextIndex = baseIndex + probeOffset
        }
    }

    fun getOrThrow(key: Any?): Int {
        val keyIndex = findKeyIndex(key)
        if (keyIndex < 0) {
            throw NoSuchElementException("There is no key $key in the map")
        }
        // An absent key throws NoSuchElementException, where getOrDefault returns its default
        // instead.
        return this.values[keyIndex]
    }

    fun getCapacity(): Int {
        return this.capacityMask
    }

    fun getOrDefault(key: Any?, defaultValue: Int): Int {
        val dataOffset = findKeyIndex(key)
        if (dataOffset >= 0) {
            return this.values[dataOffset]
        }
        return defaultValue
    }

    fun getSize(): Int {
        return this.size
    }

    override fun equals(other: Any?): Boolean {
        if (other === this) {
            return true
        }
        if (other !is ProbeMap) {
            return false
        }
        if (other.getSize() != getSize()) {
            return false
        }
        val localKeys = this.keys
        val localValues = this.values
        val localControl = this.control
        // The walk covers longs 0 through size - 2; with fewer than two longs there is nothing to
        // visit.
        val lastGroup = localControl.size - 2
        if (lastGroup >= 0) {
            var groupIndex = 0
            while (true) {
                var chunk = localControl[groupIndex]
                // Skip groups whose slots are all empty
                if (((chunk.inv() shl 7) and chunk and -0x7f7f7f7f7f7f7f80L) != -0x7f7f7f7f7f7f7f80L) {
                    // This is 8 for every long before lastGroup and 7 for lastGroup itself: at
                    // groupIndex == lastGroup, (0).inv() is -1, and ushr 31 gives 1.
                    val minDistance = 8 - ((groupIndex - lastGroup).inv() ushr 31)
                    for (j in 0 until minDistance) {
                        // The low byte belongs to slot j, and chunk shr 8 below brings the next
                        // slot's byte down.
                        if ((0xffL and chunk) < 128L) {
                            val index = (groupIndex shl 3) + j
                            val key = localKeys[index]
                            if (localValues[index] != other.getOrThrow(key)) {
                                return false
                            }
                        }
                        chunk = chunk shr 8
                    }
                    // Only lastGroup yields 7, so this ends the walk after it.
                    if (minDistance != 8) {
                        return true
                    }
                }
                if (groupIndex == lastGroup) {
                    return true
                }
                groupIndex++
            }
        }
        return true
    }

    fun isEmpty(): Boolean {
        return this.size == 0
    }

    fun isNotEmpty(): Boolean {
        return this.size != 0
    }

    override fun hashCode(): Int {
        val localKeys = this.keys
        val localValues = this.values
        val localControl = this.control
        val lastGroup = localControl.size - 2
        var result = 0
        if (lastGroup >= 0) {
            var groupIndex = 0
            result = 0
            while (true) {
                var chunk = localControl[groupIndex]
                if (((chunk.inv() shl 7) and chunk and -0x7f7f7f7f7f7f7f80L) != -0x7f7f7f7f7f7f7f80L) {
                    val minDistance = 8 - ((groupIndex - lastGroup).inv() ushr 31)
                    for (j in 0 until minDistance) {
                        if ((0xffL and chunk) < 128L) {
                            val index = (groupIndex shl 3) + j
                            val key = localKeys[index]
                            val value = localValues[index]
                            val keyHash = key?.hashCode() ?: 0
                            // The per-entry hashes are added, so slot order does not affect the
                            // result and equal maps with different layouts hash alike.
                            result += value.hashCode() xor keyHash
                        }
                        chunk = chunk shr 8
                    }
                    if (minDistance != 8) {
                        return result
                    }
                }
                if (groupIndex == lastGroup) {
                    return result
                }
                groupIndex++
            }
        }
        return result
    }

    override fun toString(): String {
        if (isEmpty()) {
            return "{}"
        }
        val s = StringBuilder()
        s.append('{')
        val localKeys = this.keys
        val localValues = this.values
        val localControl = this.control
        val lastGroup = localControl.size - 2
        if (lastGroup >= 0) {
            var groupIndex = 0
            var found = 0
            while (true) {
                var chunk = localControl[groupIndex]
                if (((chunk.inv() shl 7) and chunk and -0x7f7f7f7f7f7f7f80L) != -0x7f7f7f7f7f7f7f80L) {
                    val minDistance = 8 - ((groupIndex - lastGroup).inv() ushr 31)
                    for (j in 0 until minDistance) {
                        if ((0xffL and chunk) < 128L) {
                            val index = (groupIndex shl 3) + j
                            var key = localKeys[index]
                            val value = localValues[index]
                            // A map stored as its own key would recurse through append, so it
                            // prints as (this).
                            if (key === this) {
                                key = "(this)"
                            }
                            s.append(key)
                            s.append("=")
                            s.append(value)
                            found++
                            if (found < this.size) {
                                s.append(',')
                                s.append(' ')
                            }
                        }
                        chunk = chunk shr 8
                    }
                    if (minDistance != 8) {
                        break
                    }
                }
                if (groupIndex == lastGroup) {
                    break
                }
                groupIndex++
            }
        }
        return s.append('}').toString()
    }
}
