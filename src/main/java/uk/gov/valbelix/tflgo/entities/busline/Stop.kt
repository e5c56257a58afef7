/*
 * Describes one stop of a bus line by nullable ids, sequence number, timing point code and
 * generated coordinates, and caches a Point built from those coordinates the first time it is
 * read.
 */
package uk.gov.valbelix.tflgo.entities.busline

import java.io.Serializable

data class Stop(
    val id: Int?,
    val stopPointID: Int?,
    val sequenceNumber: Int?,
    val timingPointCode: String?,
    val generatedLatitude: Double?,
    val generatedLongitude: Double?,
    val destinationID: Int?
) : Serializable {

    // Built from the generated latitude/longitude on first access when both are present
    var generatedCoordinate: Point? = null
        get() {
            // While either coordinate is null the cache stays null, so each read retries; being
            // declared in the body, it is left out of equals and copy.
            if (field == null) {
                generatedLatitude?.let { latitude ->
                    generatedLongitude?.let { longitude ->
                        field = Point(latitude, longitude)
                    }
                }
            }
            return field
        }

}
