/*
 * HashMap-backed CacheStore. Reads skip entries whose isValid is false, but those entries stay in
 * the map until the same key is written again. put stores a non-expiring CachedValue; putWithTtl
 * stores an expiring TimedCacheEntry.
 */
package app.cache

import app.config.TimeUtils
import java.util.Date
import kotlin.reflect.KClass

class InMemoryCache(private val timeUtils: TimeUtils) : CacheStore {
    private val entries = HashMap<String, CacheEntry>()

    private fun getValidEntry(key: String): CacheEntry? {
        val entry = entries[key]
        return if (entry != null && entry.isValid) entry else null
    }

    override fun <T : Any> get(key: String, kClass: KClass<T>): T? {
        // A stored value of another type fails the cast with ClassCastException.
        return getValidEntry(key)?.value?.let { kClass.java.cast(it) }
    }

    override fun getCreatedAt(key: String): Date? {
        // This only works for keys written by putWithTtl; a CachedValue entry fails the
        // TimedCacheEntry cast.
        return getValidEntry(key)?.let { Date((it as TimedCacheEntry).createdAt) }
    }

    override fun <T : Any> getList(key: String, kClass: KClass<T>): List<T>? {
        // The stored value must be a List, and each element is cast to kClass.
        return getValidEntry(key)?.let { entry ->
            (entry.value as List<*>).map { kClass.java.cast(it) }
        }
    }

    override fun putWithTtl(key: String, value: Any, ttlMillis: Long) {
        entries[key] = TimedCacheEntry(timeUtils, ttlMillis, value)
    }

    override fun put(key: String, value: Any) {
        entries[key] = CachedValue(value)
    }
}
