/*
 * Cache entry with no expiry; isValid is always true.
 */
package app.cache

class CachedValue(override val value: Any) : CacheEntry {
    override val isValid: Boolean get() = true
}
