/*
 * Serializable value for a chosen journey time, pairing clock time with its day relative to today.
 */
package journey.planning

import java.io.Serializable

data class JourneyTime(val date: String,
                       val hour: Int,
                       val minute: Int,
                       val relativeTime: RelativeTime,
                       val daysOffset: Int) : Serializable
