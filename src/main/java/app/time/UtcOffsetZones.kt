/*
 * Builds a FixedOffsetZone whose zone id is the offset itself.
 */
package app.time

fun UtcOffset.toFixedOffsetZone() = FixedOffsetZone(this)
