/*
 * Holds one bus journey's timing data, such as start time, calendar days and drive times, with
 * every field nullable.
 */
package uk.gov.valbelix.tflgo.entities.busline

import java.io.Serializable

/**
 * Serializable because Pattern, which is Serializable, keeps a list of these.
 */
data class Journey(
        val id: Int?,
        val blockID: Int?,
        val blockNumber: Int?,
        val runningNumber: Int?,
        val operatorCode: String?,
        val tripNumber: Int?,
        val startTime: Int?,
        val calendarDays: List<CalendarDay>?,
        val driveTimes: List<DriveTime>?
) : Serializable
