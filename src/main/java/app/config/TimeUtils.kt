package app.config

/**
 * The clock the caches read, so a test can set the time.
 */
class TimeUtils {
    fun now(): Long = System.currentTimeMillis()
}
