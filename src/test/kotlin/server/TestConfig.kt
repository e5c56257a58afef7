/*
 * A reflection proxy answers every ApiConfigProvider call from the method's return type and name
 * alone, ignoring arguments: String methods named with Url, getHost or getConfig get the base URL,
 * other Strings get empty, longs 10, booleans false, ints 0, and any other type null.
 */
package server

import app.network.ApiConfigProvider
import java.lang.reflect.Proxy

/** An ApiConfigProvider for tests: every address is the local server's, timeouts ten seconds. */
object TestConfig {
    fun of(baseUrl: String): ApiConfigProvider = Proxy.newProxyInstance(
        ApiConfigProvider::class.java.classLoader, arrayOf(ApiConfigProvider::class.java)
    ) { _, method, _ ->
        when (method.returnType) {
            String::class.java -> if (method.name.contains("Url", ignoreCase = true) || method.name in setOf("getHost", "getConfig")) baseUrl else ""
            java.lang.Long.TYPE -> 10L
            java.lang.Boolean.TYPE -> false
            java.lang.Integer.TYPE -> 0
            else -> null
        }
    } as ApiConfigProvider
}
