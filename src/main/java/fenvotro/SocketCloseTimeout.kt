/*
 * When a timeout fires, closes the socket so that a read or write blocked on it fails. The failure
 * is reported as a SocketTimeoutException with the message timeout, with any given cause chained.
 */
package fenvotro

import java.io.IOException
import java.net.Socket
import java.net.SocketTimeoutException
import java.util.logging.Level

/** Times out a blocked socket operation by closing the socket. */
internal class SocketCloseTimeout(private val socket: Socket) : Timeout() {
    override fun newTimeoutException(cause: IOException?): IOException {
        val ioe: IOException = SocketTimeoutException("timeout")
        if (cause != null) {
            ioe.initCause(cause)
        }
        return ioe
    }

    /**
     * A failed close is only logged. An AssertionError is logged the same way only when IoHelpers
     * identifies it as the Android getsockname error; any other AssertionError is rethrown.
     */
    override fun timedOut() {
        try {
            socket.close()
        } catch (e: Exception) {
            logger.log(Level.WARNING, "Failed to close timed out socket $socket", e)
        } catch (e: AssertionError) {
            if (IoHelpers.isAndroidGetsocknameError(e)) {
                logger.log(Level.WARNING, "Failed to close timed out socket $socket", e)
            } else {
                throw e
            }
        }
    }
}
