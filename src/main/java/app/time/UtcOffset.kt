/*
 * Wraps a java.time ZoneOffset as a value whose equality, hash and text all come from that offset.
 */
package app.time

import java.time.ZoneOffset

class UtcOffset(val zoneOffset: ZoneOffset) {
    companion object {
        private val UTC = UtcOffset(ZoneOffset.UTC)
    }

    override fun equals(other: Any?): Boolean =
        other is UtcOffset && zoneOffset == other.zoneOffset

    override fun hashCode(): Int = zoneOffset.hashCode()

    override fun toString(): String = zoneOffset.toString()
}
