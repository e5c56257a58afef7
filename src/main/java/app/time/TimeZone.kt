/*
 * Represents a time zone by its java.time ZoneId. The factories return FixedOffsetZone when the id
 * has one fixed offset and a plain TimeZone otherwise. Equality and hashing depend on the ZoneId
 * alone.
 */
package app.time

import java.time.DateTimeException
import java.time.ZoneId
import java.time.ZoneOffset

open class TimeZone(val zoneId: ZoneId) {
    companion object {
        fun of(zoneId: String) = try {
            ofZoneId(ZoneId.of(zoneId))
        } catch (e: Exception) {
            // Only DateTimeException, which ZoneId.of throws for malformed or unknown ids, becomes
            // InvalidZoneException. Other exceptions pass through unchanged.
            when (e) {
                is DateTimeException -> throw InvalidZoneException(e)
                else -> throw e
            }
        }

        private val UTC = UtcOffset(ZoneOffset.UTC).toFixedOffsetZone()

        fun ofZoneId(zoneId: ZoneId) =
            when {
                zoneId is ZoneOffset -> FixedOffsetZone(UtcOffset(zoneId))
                // For example, the region id "UTC" has fixed rules and normalizes to offset Z,
                // while the zone keeps "UTC" as its id.
                zoneId.isFixedOffset -> FixedOffsetZone(
                    UtcOffset(zoneId.normalized() as ZoneOffset),
                    zoneId = zoneId
                )
                else -> TimeZone(zoneId)
            }
    }

    override fun equals(other: Any?): Boolean =
        this === other || other is TimeZone && zoneId == other.zoneId

    override fun hashCode(): Int = zoneId.hashCode()

    override fun toString(): String = zoneId.toString()
}
