/*
 * Reports a zone-parsing failure as an IllegalArgumentException, keeping the original error as its
 * cause.
 */
package app.time

class InvalidZoneException(cause: Throwable) : IllegalArgumentException(cause)
