package app.repository

import io.reactivex.Single
import uk.gov.valbelix.tflgo.entities.directions.Directions
import uk.gov.valbelix.tflgo.entities.directions.DirectionsRequest

/**
 * Walking and cycling directions. app.directions.DirectionsServiceAdapter is the implementation.
 */
interface DirectionsDataSource {
    fun getDirections(directionsRequest: DirectionsRequest): Single<Directions>
}
