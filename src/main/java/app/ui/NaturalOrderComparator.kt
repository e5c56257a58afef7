/*
 * Sorts strings so that runs of digits compare by numeric value, which puts "a2" before "a10".
 * compareNatural walks both strings in step, uses readChunk to cut each into alternating digit and
 * non-digit chunks, and stops at the first chunk pair that differs.
 */
package app.ui

import java.util.Comparator

class NaturalOrderComparator : Comparator<String?> {
    /**
     * Returns the longest all-digit or all-non-digit run starting at start; the result is never
     * empty, and start must be below length.
     */
    private fun readChunk(s: String, length: Int, start: Int): String {
        var startIndex = start
        val sb = StringBuilder()
        val firstChar = s[startIndex]
        sb.append(firstChar)
        startIndex++
        if (isDigit(firstChar)) {
            while (startIndex < length) {
                val nextChar = s[startIndex]
                if (!isDigit(nextChar)) {
                    break
                }
                sb.append(nextChar)
                startIndex++
            }
        } else {
            while (startIndex < length) {
                val nextChar = s[startIndex]
                if (isDigit(nextChar)) {
                    break
                }
                sb.append(nextChar)
                startIndex++
            }
        }
        return sb.toString()
    }

    private fun isDigit(c: Char): Boolean {
        return c in '0'..'9'
    }

    fun compareNatural(s1: String?, s2: String?): Int {
        // A null sorts before any non-null string; two nulls count as equal.
        if (s1 == null) return if (s2 == null) 0 else -1
        if (s2 == null) return 1

        val len1 = s1.length
        val len2 = s2.length
        var index1 = 0
        var index2 = 0

        while (index1 < len1 && index2 < len2) {
            val chunk1 = readChunk(s1, len1, index1)
            index1 += chunk1.length

            val chunk2 = readChunk(s2, len2, index2)
            index2 += chunk2.length

            var result: Int
            if (isDigit(chunk1[0]) && isDigit(chunk2[0])) {
                // Numeric chunks compare by length, then digit by digit, so "9" sorts before "10"
                // without parsing and long runs cannot overflow; leading zeros count toward the
                // length.
                result = chunk1.length - chunk2.length
                if (result == 0) {
                    // Same length, compare char by char
                    for (i in chunk1.indices) {
                        result = chunk1[i] - chunk2[i]
                        if (result != 0) break
                    }
                }
            } else {
                // A digit chunk against a text chunk, or two text chunks, falls back to plain
                // String ordering.
                result = chunk1.compareTo(chunk2)
            }

            if (result != 0) return result
        }

        // Every compared chunk was equal, so the shorter string comes first, e.g. "ab" before
        // "ab1".
        return len1 - len2
    }

    override fun compare(o1: String?, o2: String?): Int {
        return compareNatural(o1, o2)
    }
}
