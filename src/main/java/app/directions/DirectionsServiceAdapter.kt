/*
 * Exposes a DirectionsService as the repository's DirectionsDataSource, passing each directions
 * request straight to the service and returning its result unchanged.
 */
package app.directions

import app.repository.DirectionsDataSource
import uk.gov.valbelix.tflgo.entities.directions.DirectionsRequest
import uk.gov.valbelix.tflgo.services.directions.DirectionsService

class DirectionsServiceAdapter(
    private val directionsService: DirectionsService,
) : DirectionsDataSource {
    override fun getDirections(directionsRequest: DirectionsRequest) =
        directionsService.getDirections(directionsRequest)
}
