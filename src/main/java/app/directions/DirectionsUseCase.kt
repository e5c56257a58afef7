/*
 * Passes a directions request to the injected data source and returns whatever that source gives
 * back, unchanged.
 */
package app.directions

import app.repository.DirectionsDataSource
import uk.gov.valbelix.tflgo.entities.directions.DirectionsRequest

class DirectionsUseCase(private val directionsRepository: DirectionsDataSource) {
    fun getDirections(directionsRequest: DirectionsRequest) =
        directionsRepository.getDirections(directionsRequest)
}
