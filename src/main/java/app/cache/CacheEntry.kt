package app.cache

/**
 * One value in InMemoryCache, and whether it may still be read.
 */
interface CacheEntry {
    val value: Any
    val isValid: Boolean
}
