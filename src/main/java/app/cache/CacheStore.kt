package app.cache

import java.util.Date
import kotlin.reflect.KClass

/**
 * A key-value store the repositories keep fetched data in. InMemoryCache is the implementation;
 * CachedRepository builds its fetch-or-read helpers on it.
 */
interface CacheStore {
    /**
     * The value under the key while it is valid; null otherwise.
     */
    fun <T : Any> get(key: String, kClass: KClass<T>): T?

    /**
     * When a value written with putWithTtl was stored; null when there is no valid entry.
     */
    fun getCreatedAt(key: String): Date?

    fun <T : Any> getList(key: String, kClass: KClass<T>): List<T>?

    /**
     * Stores a value that expires ttlMillis after now.
     */
    fun putWithTtl(key: String, value: Any, ttlMillis: Long)

    /**
     * Stores a value that never expires.
     */
    fun put(key: String, value: Any)
}
