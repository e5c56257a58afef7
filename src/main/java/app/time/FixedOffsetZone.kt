/*
 * A TimeZone that also carries its UtcOffset. By default, the offset serves as the zone id.
 */
package app.time

import java.time.ZoneId

class FixedOffsetZone(
    private val offset: UtcOffset,
    zoneId: ZoneId
) : TimeZone(zoneId) {
    companion object {

    }

    constructor(offset: UtcOffset) : this(offset, offset.zoneOffset)
}
