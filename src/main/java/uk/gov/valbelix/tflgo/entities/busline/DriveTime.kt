/*
 * Serializable drive time between two stops, given by their stop ids.
 */
package uk.gov.valbelix.tflgo.entities.busline

import java.io.Serializable

data class DriveTime(
    val fromStopID: Int?,
    val toStopID: Int?,
    val driveTime: Int?
) : Serializable
