/*
 * Unwraps app time types into their java.time values and wraps an Instant back into a
 * ClockInstant.
 */
package app.time

import java.time.Instant

fun ClockInstant.toJavaInstant() = instant

fun TimeZone.toJavaZoneId() = zoneId

fun Instant.fromJavaInstant() = ClockInstant(this)
