/*
 * A latitude and longitude pair; either may be null, so callers must handle a missing coordinate.
 */
package uk.gov.valbelix.tflgo.entities.busline

import java.io.Serializable

data class Point(
        val latitude: Double?,
        val longitude: Double?
) : Serializable
