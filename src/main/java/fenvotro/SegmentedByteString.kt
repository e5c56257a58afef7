/*
 * Presents several byte-array slices as one ByteString without joining them up front. With n
 * segments, the directory holds n cumulative end offsets followed by n start positions, one for
 * each slice inside its array. Loops walk the segments in order and map a logical position to an
 * array index as position minus the previous cumulative end plus that start. Text encodings and
 * lowercase conversion instead flatten everything through toByteArray first.
 */
package fenvotro

import fenvotro.internal.SegmentIndex
import java.security.MessageDigest

/**
 * A byte string backed by several byte arrays. [directory] holds each segment's cumulative end
 * offset, followed by each segment's start position within its array.
 */
class SegmentedByteString(
    @Transient val segments: Array<ByteArray>,
    @Transient val directory: IntArray
) : ByteString(EMPTY.data) {

    /**
     * Builds a contiguous byte array with toByteArray; each formatting override uses this.
     */
    private fun asByteString(): ByteString {
        return ByteString(toByteArray())
    }

    override fun base64(): String {
        return asByteString().base64()
    }

    /**
     * Feeds each slice to the digest in order, so no combined array is built. end - offset is that
     * segment's length; for example, directory [3, 5, 5, 0] gives lengths 3 and 2.
     */
    override fun digest(algorithm: String): ByteString {
        val digest = MessageDigest.getInstance(algorithm)
        val segmentCount = segments.size
        var offset = 0
        for (i in 0 until segmentCount) {
            val start = directory[segmentCount + i]
            val end = directory[i]
            digest.update(segments[i], start, end - offset)
            offset = end
        }
        return ByteString(digest.digest())
    }

    /**
     * Equal to any ByteString of the same size and bytes, whatever its layout; rangeEquals does
     * the byte comparison.
     */
    override fun equals(other: Any?): Boolean {
        return when {
            other === this -> true
            else -> {
                other is ByteString
                        && other.size == size
                        && rangeEquals(0, other, 0, size)
            }
        }
    }

    override fun getSize() = directory[segments.size - 1]

    /**
     * hash caches the result, with 0 meaning not yet computed, so a string whose hash is really 0
     * is recomputed on each call. The value starts at 1 and applies 31 * result + byte over every
     * logical byte in order.
     */
    override fun hashCode(): Int {
        var result = hash
        if (result != 0) return result

        result = 1
        val segmentCount = segments.size
        var offset = 0
        for (i in 0 until segmentCount) {
            val start = directory[segmentCount + i]
            val end = directory[i]

            val segment = segments[i]
            var j = start
            val limit = start + (end - offset)
            while (j < limit) {
                result = 31 * result + segment[j]
                j++
            }

            offset = end
        }
        hash = result
        return result
    }

    override fun hex(): String {
        return asByteString().hex()
    }

    override fun internalArray(): ByteArray {
        return toByteArray()
    }

    /**
     * Example: with directory [3, 5, 5, 0] and pos 4, the segment is 1, segmentOffset is 3 and
     * start is 0, so the byte read is segments[1][1]. checkOffsetAndCount first rejects any pos
     * outside the total size.
     */
    override fun getByte(pos: Int): Byte {
        checkOffsetAndCount(directory[segments.size - 1].toLong(), pos.toLong(), 1L)

        val segment = SegmentIndex.segment(this, pos)
        val segmentOffset = if (segment == 0) 0 else directory[segment - 1]
        val start = directory[segments.size + segment]

        return segments[segment][pos - segmentOffset + start]
    }

    override fun rangeEquals(
        offset: Int,
        other: ByteString,
        otherOffset: Int,
        byteCount: Int
    ): Boolean {
        // An out-of-range offset returns false rather than throwing; otherOffset is left for
        // other.rangeEquals to check.
        if (offset < 0 || offset > size - byteCount) return false
        val limit = offset + byteCount

        var segmentIndex = SegmentIndex.segment(this, offset)
        var otherPos = otherOffset
        var pos = offset
        while (pos < limit) {
            val segmentOffset = if (segmentIndex == 0) 0 else directory[segmentIndex - 1]
            val segmentSize = directory[segmentIndex] - segmentOffset
            val start = directory[segments.size + segmentIndex]
            // count stops at whichever comes first, the requested limit or the end of the current
            // segment, so each pass compares bytes from only one slice.
            val count = Math.min(limit, segmentOffset + segmentSize) - pos
            if (!other.rangeEquals(
                    otherPos,
                    segments[segmentIndex], start + (pos - segmentOffset),
                    count
                )
            ) {
                return false
            }
            otherPos += count
            pos += count
            segmentIndex += 1
        }
        return true;
    }

    override fun rangeEquals(offset: Int, other: ByteArray, otherOffset: Int, byteCount: Int): Boolean {
        // Both ranges are checked here, and false is returned when either would run past its end.
        if (offset < 0 || offset > size - byteCount || otherOffset < 0 || otherOffset > other.size - byteCount) {
            return false
        }
        val limit = offset + byteCount

        var segmentIndex = SegmentIndex.segment(this, offset)
        var otherPos = otherOffset
        var pos = offset
        while (pos < limit) {
            val segmentOffset = if (segmentIndex == 0) 0 else directory[segmentIndex - 1]
            val segmentSize = directory[segmentIndex] - segmentOffset
            val start = directory[segments.size + segmentIndex]
            val count = Math.min(limit, segmentOffset + segmentSize) - pos
            if (!arrayRangeEquals(
                    segments[segmentIndex],
                    start + (pos - segmentOffset),
                    other,
                    otherPos,
                    count
                )
            ) {
                return false
            }
            otherPos += count
            pos += count
            segmentIndex += 1
        }
        return true
    }


    override fun toString(): String {
        return asByteString().toString()
    }

    override fun toAsciiLowercase(): ByteString {
        return asByteString().toAsciiLowercase()
    }


    /**
     * Appends one Segment for each slice touched by [offset, offset + byteCount), then raises the
     * buffer size by byteCount. An empty buffer gets the first segment linked to itself as a
     * one-element ring; later segments go through push on head.prev.
     */
    override fun write(buffer: Buffer, offset: Int, byteCount: Int) {
        val limit = offset + byteCount
        var segmentIndex = SegmentIndex.segment(this, offset)
        var pos = offset
        while (pos < limit) {
            val segmentOffset = if (segmentIndex == 0) 0 else directory[segmentIndex - 1]
            val segmentSize = directory[segmentIndex] - segmentOffset
            val start = directory[segments.size + segmentIndex]
            val count = Math.min(limit, segmentOffset + segmentSize) - pos
            val s = Segment(
                segments[segmentIndex],
                start + (pos - segmentOffset),
                start + (pos - segmentOffset) + count,
                true,
                false
            )
            if (buffer.head == null) {
                s.prev = s
                s.next = s
                buffer.head = s
            } else {
                buffer.head!!.prev!!.push(s)
            }
            pos += count
            segmentIndex += 1
        }
        buffer.setSize(buffer.size + byteCount)
    }

    /**
     * Each slice, end - offset bytes long, is copied into the result at pos, so the slices land
     * back to back in segment order.
     */
    fun toByteArray(): ByteArray {
        val result = ByteArray(size)

        val segmentCount = segments.size
        var offset = 0
        var pos = 0
        for (i in 0 until segmentCount) {
            val start = directory[segmentCount + i]
            val end = directory[i]
            val segment = segments[i]
            val byteCount = end - offset
            segment.copyInto(result, pos, start, start + byteCount)
            pos += byteCount
            offset = end
        }
        return result
    }
}
