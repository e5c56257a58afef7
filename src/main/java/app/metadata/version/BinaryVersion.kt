/*
 * Reads a version number list from a stream as an int count followed by that many ints.
 */
package app.metadata.version

import java.io.DataInputStream
import java.io.InputStream

class BinaryVersion(vararg numbers: Int) : K5.a_2(*numbers) {
    fun isCompatibleWithCurrent(): Boolean = f(CURRENT)

    companion object {
        @JvmField val INITIAL = BinaryVersion()
        @JvmField val CURRENT = BinaryVersion(1, 0, 7)

        fun readVersion(stream: InputStream): BinaryVersion {
            val dataInput = DataInputStream(stream)
            val size = dataInput.readInt()
            // A size of zero or less gives an empty range, so no further ints are read.
            return BinaryVersion(*IntRange(1, size).map { dataInput.readInt() }.toIntArray())
        }
    }
}
