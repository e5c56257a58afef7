/*
 * Declares a file-private class pairing a Class reference with a Long timestamp.
 */
package app.securestorage

private class ClassKey(
    private val clazz: Class<*>,
    private val timestamp: Long
)
