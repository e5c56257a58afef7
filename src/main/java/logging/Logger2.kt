package logging

/**
 * The second log front used by the data and widget code; it writes through [Logger], so the same
 * planted trees receive its lines.
 */
object Logger2 {

    val instance: Logger2 get() = this

    fun log(message: String) {
        Logger.log(message)
    }

    /**
     * Formats the message with String.format first.
     */
    fun log(format: String, vararg args: Any?) {
        Logger.log(String.format(format, *args))
    }

    fun info(message: String) {
        Logger.info(message)
    }

    fun error(message: String) {
        Logger.error(message)
    }

    fun e(throwable: Throwable?) {
        Logger.e(throwable)
    }

    fun logError(error: Any?) {
        Logger.logError(error)
    }

    fun logError(throwable: Throwable?, message: String) {
        Logger.error(throwable, message)
    }

    fun logInfo(message: String) {
        Logger.info(message)
    }

    fun tag(tag: String): Logger.TaggedLogger = Logger.tag(tag)
}
