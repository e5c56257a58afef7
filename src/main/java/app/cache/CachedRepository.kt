/*
 * Base for repositories that keep fetched results in a CacheStore, with cacheDurationMillis as the
 * TTL. The plain getOrFetch variants are cache-first: they return whatever the store hands back
 * and call the fetch only on a miss. The WithFallback variants are network-first: they always
 * call, overwrite the entry on success, and read the store only after an error. A subclass only
 * supplies the duration.
 */
package app.cache

import java.io.IOException
import java.util.Date
import kotlin.reflect.KClass
import io.reactivex.Single

abstract class CachedRepository(private val cache: CacheStore) {
    abstract val cacheDurationMillis: Long

    /**
     * On a miss, call() runs at once, but the value is stored only when a subscriber receives
     * success; errors leave the cache untouched.
     */
    protected fun <T : Any> getOrFetch(cacheKey: String, kClass: KClass<T>, call: () -> Single<T>): Single<T> {
        val cached = cache.get(cacheKey, kClass)
        return if (cached != null) {
            Single.just(cached)
        } else {
            call().doOnSuccess { cache.putWithTtl(cacheKey, it, cacheDurationMillis) }
        }
    }

    /**
     * If fetch throws, nothing is stored and the exception reaches the caller.
     */
    protected suspend fun <T : Any> getOrFetchSuspend(key: String, kClass: KClass<T>, fetch: suspend () -> T): T {
        val cached = cache.get(key, kClass)
        if (cached != null) return cached

        val result = fetch()
        cache.putWithTtl(key, result, cacheDurationMillis)
        return result
    }

    protected fun getCacheDate(cacheKey: String): Date? = cache.getCreatedAt(cacheKey)

    protected fun <T : Any> getOrFetchList(cacheKey: String, kClass: KClass<T>, call: () -> Single<List<T>>): Single<List<T>> {
        val cached = cache.getList(cacheKey, kClass)
        return if (cached != null) {
            Single.just(cached)
        } else {
            call().doOnSuccess { cache.putWithTtl(cacheKey, it, cacheDurationMillis) }
        }
    }

    /**
     * The original error is dropped: the result is either the cached value or a fresh IOException.
     */
    protected fun <T : Any> getOrFetchWithFallback(cacheKey: String, kClass: KClass<T>, call: () -> Single<T>): Single<T> {
        return call().doOnSuccess {
            cache.putWithTtl(cacheKey, it, cacheDurationMillis)
        }.onErrorResumeNext { _ ->
            cache.get(cacheKey, kClass)?.let { Single.just(it) }
                ?: Single.error(IOException(
                    "Cached repository could not get real data (device offline) " +
                    "or API response cannot be mapped due to missing fields"
                ))
        }
    }

    /**
     * This is the list form of getOrFetchWithFallback, reading through getList so each element is
     * cast to kClass.
     */
    protected fun <T : Any> getListOrFetchWithFallback(cacheKey: String, kClass: KClass<T>, call: () -> Single<List<T>>): Single<List<T>> {
        return call().doOnSuccess {
            cache.putWithTtl(cacheKey, it, cacheDurationMillis)
        }.onErrorResumeNext { _ ->
            cache.getList(cacheKey, kClass)?.let { Single.just(it) }
                ?: Single.error(IOException(
                    "Cached repository could not get real data (device offline) " +
                    "or API response cannot be mapped due to missing fields"
                ))
        }
    }
}
