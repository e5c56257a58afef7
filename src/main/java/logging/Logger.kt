package logging

import timber.log.Timber

/**
 * The app's log front: every call goes to the Timber trees planted at start (see
 * TflGoApplication.initLogging). Nothing is written until a tree is planted.
 */
object Logger {

    /**
     * Some callers reach the logger through an instance; both names point at this object.
     */
    val instance: Logger get() = this
    val logger: Logger get() = this

    fun plant(tree: Timber.Tree) {
        Timber.plant(tree)
    }

    fun log(message: String) {
        Timber.d(message)
    }

    fun debug(message: String) {
        Timber.d(message)
    }

    fun info(message: String) {
        Timber.i(message)
    }

    fun warn(message: String) {
        Timber.w(message)
    }

    fun warn(throwable: Throwable, message: String) {
        Timber.w(throwable, message)
    }

    fun error(message: String) {
        Timber.e(message)
    }

    fun error(throwable: Throwable?) {
        Timber.e(throwable)
    }

    fun error(throwable: Throwable?, message: String) {
        Timber.e(throwable, message)
    }

    fun e(throwable: Throwable?) {
        Timber.e(throwable)
    }

    fun exception(throwable: Throwable?) {
        Timber.e(throwable)
    }

    fun logException(throwable: Throwable?) {
        Timber.e(throwable)
    }

    /**
     * Takes any error value: a Throwable keeps its stack trace, anything else is logged as text.
     */
    fun logError(error: Any?) {
        if (error is Throwable) Timber.e(error) else Timber.e(error.toString())
    }

    fun tag(tag: String): TaggedLogger = TaggedLogger(tag)

    fun forTag(tag: String): TaggedLogger = TaggedLogger(tag)

    /**
     * Logs the next lines under one tag.
     */
    class TaggedLogger(private val tag: String) {
        fun log(message: String) {
            Timber.tag(tag).d(message)
        }

        fun d(message: String) {
            Timber.tag(tag).d(message)
        }

        fun debug(message: String) {
            Timber.tag(tag).d(message)
        }

        fun info(message: String) {
            Timber.tag(tag).i(message)
        }

        fun error(throwable: Throwable?) {
            Timber.tag(tag).e(throwable)
        }

        fun error(message: String) {
            Timber.tag(tag).e(message)
        }
    }
}
