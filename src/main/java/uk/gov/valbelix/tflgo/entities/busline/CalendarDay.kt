/*
 * Pairs a day label with whether the service runs that day.
 */
package uk.gov.valbelix.tflgo.entities.busline

import java.io.Serializable

data class CalendarDay(
    val day: String?,
    val runs: Boolean?
) : Serializable
