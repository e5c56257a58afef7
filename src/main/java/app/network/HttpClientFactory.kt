/*
 * Builds OkHttp clients that share the connect and read timeouts from ApiConfigProvider. They
 * differ in which header interceptor they install and whether a disk cache is attached. Each
 * method adds its header interceptor before the optional logging interceptor, so logging sees the
 * request after the headers are added. Every call builds a new client, and createCachedClient also
 * builds a new Cache over the given directory.
 */
package app.network

import okhttp3.Cache
import okhttp3.Interceptor
import okhttp3.OkHttpClient
import okhttp3.Response
import okhttp3.logging.HttpLoggingInterceptor
import java.io.File
import java.util.concurrent.TimeUnit

/**
 * Factory for creating configured OkHttp clients
 */
class HttpClientFactory(
    private val apiConfigProvider: ApiConfigProvider
) {
    
    /**
     * BASIC logs only request and response lines with size and timing, not headers or bodies, so
     * the header values the interceptors add are not printed.
     */
    private val loggingLevel = HttpLoggingInterceptor.Level.BASIC
    
    /**
     * Creates a standard OkHttp client with common interceptors
     */
    public fun createClient(): OkHttpClient {
        // HeadersInterceptor sets User-Agent and the subscription key on every request sent by
        // this client.
        val builder = OkHttpClient.Builder()
            .connectTimeout(apiConfigProvider.connectTimeoutSeconds, TimeUnit.SECONDS)
            .readTimeout(apiConfigProvider.readTimeoutSeconds, TimeUnit.SECONDS)
            .addInterceptor(HeadersInterceptor(apiConfigProvider))
        
        // Add logging interceptor only if enabled
        if (apiConfigProvider.isLoggingEnabled) {
            builder.addInterceptor(
                HttpLoggingInterceptor().apply { level = loggingLevel }
            )
        }
        
        return builder.build()
    }

    /**
     * Creates an OkHttp client with HTTP caching support
     * Cache size: 50 MB
     */
    public fun createCachedClient(cacheDir: File): OkHttpClient {
        // The cache lives in an http_cache subdirectory of cacheDir, capped at 50 * 1024 * 1024 =
        // 52,428,800 bytes; only responses that OkHttp treats as cacheable from their HTTP headers
        // are stored.
        val builder = OkHttpClient.Builder()
            .connectTimeout(apiConfigProvider.connectTimeoutSeconds, TimeUnit.SECONDS)
            .readTimeout(apiConfigProvider.readTimeoutSeconds, TimeUnit.SECONDS)
            .addInterceptor(HeadersInterceptor(apiConfigProvider))
            .cache(Cache(
                directory = File(cacheDir, "http_cache"),
                maxSize = 50L * 1024L * 1024L // 50 MB
            ))
        
        // Add logging interceptor only if enabled
        if (apiConfigProvider.isLoggingEnabled) {
            builder.addInterceptor(
                HttpLoggingInterceptor().apply { level = loggingLevel }
            )
        }
        
        return builder.build()
    }
    
    /**
     * Creates an authorized client with access token.
     */
    public fun createAuthorizedClient(): OkHttpClient {
        // Unlike the other builders, this one installs no HeadersInterceptor, so requests carry
        // the Authorization header but no User-Agent or subscription-key header from the provider.
        val builder = OkHttpClient.Builder()
            .connectTimeout(apiConfigProvider.connectTimeoutSeconds, TimeUnit.SECONDS)
            .readTimeout(apiConfigProvider.readTimeoutSeconds, TimeUnit.SECONDS)
            .addInterceptor(object : Interceptor {
                override fun intercept(chain: Interceptor.Chain): Response {
                    val originalRequest = chain.request()
                    
                    // addHeader appends rather than replaces, so a request that already has
                    // Authorization ends up with two values.
                    val requestWithAuth = originalRequest.newBuilder()
                        .addHeader("Authorization", apiConfigProvider.accessToken)
                        .build()
                    
                    return chain.proceed(requestWithAuth)
                }
            })
        
        // Add logging interceptor only if enabled
        if (apiConfigProvider.isLoggingEnabled) {
            builder.addInterceptor(
                HttpLoggingInterceptor().apply { level = loggingLevel }
            )
        }
        
        return builder.build()
    }
    
    /**
     * Creates an OkHttp client with SubscriptionKeyInterceptor.
     */
    public fun createKeyedClient(): OkHttpClient {
        // SubscriptionKeyInterceptor adds the key only when subscriptionKeyValue is non-empty, so
        // this client may send requests without it.
        val builder = OkHttpClient.Builder()
            .connectTimeout(apiConfigProvider.connectTimeoutSeconds, TimeUnit.SECONDS)
            .readTimeout(apiConfigProvider.readTimeoutSeconds, TimeUnit.SECONDS)
            .addInterceptor(SubscriptionKeyInterceptor(apiConfigProvider))
        
        // Add logging interceptor only if enabled
        if (apiConfigProvider.isLoggingEnabled) {
            builder.addInterceptor(
                HttpLoggingInterceptor().apply { level = loggingLevel }
            )
        }
        
        return builder.build()
    }
}
