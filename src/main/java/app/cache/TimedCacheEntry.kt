/*
 * Valid from creation until ttlMillis later: one created at 1000 with TTL 900000 is valid while
 * now < 901000.
 */
package app.cache

import app.config.TimeUtils

class TimedCacheEntry(private val timeUtils: TimeUtils, private val ttlMillis: Long, override val value: Any) : CacheEntry {
    val createdAt = timeUtils.now()
    private val expiresAt = createdAt + ttlMillis

    override val isValid: Boolean get() = timeUtils.now() < expiresAt
}
