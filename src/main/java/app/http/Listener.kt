package app.http

import okio.BufferedSource
import okhttp3.internal.http2.ErrorCode

/**
 * Receives requests and responses that the peer pushes on a connection.
 */
interface Listener {
    /** Handles a new stream from [streamId] having [requestHeaders].  */
    fun onRequestHeaders(streamId: Int, requestHeaders: @JvmSuppressWildcards List<Any?>): Boolean

    /** Handles a new stream from [streamId] having [responseHeaders].  */
    fun onHeaders(streamId: Int, responseHeaders: @JvmSuppressWildcards List<Any?>, inFinished: Boolean): Boolean

    /** Handles [byteCount] bytes of [source] on [streamId].  */
    fun onData(streamId: Int, source: @JvmSuppressWildcards BufferedSource, byteCount: Int, inFinished: Boolean): Boolean

    /** Called when [streamId] is reset with [errorCode].  */
    fun onReset(streamId: Int, errorCode: ErrorCode)

    companion object {
        /** Listener that accepts all headers and discards pushed data.  */
        @JvmField
        val NO_OP: Listener = object : Listener {
            // Accepts every request header list; nothing is kept.
            override fun onRequestHeaders(streamId: Int, requestHeaders: @JvmSuppressWildcards List<Any?>): Boolean {
                return true
            }

            override fun onHeaders(streamId: Int, responseHeaders: @JvmSuppressWildcards List<Any?>, inFinished: Boolean): Boolean {
                return true
            }

            override fun onData(streamId: Int, source: @JvmSuppressWildcards BufferedSource, byteCount: Int, inFinished: Boolean): Boolean {
                // Consumes exactly byteCount bytes so pushed data is not left in source for
                // whatever reads next. The data itself is dropped.
                source.skip(byteCount.toLong())
                return true
            }

            // Resets are ignored because this listener keeps no per-stream state to release.
            override fun onReset(streamId: Int, errorCode: ErrorCode) {}
        }
    }
}
