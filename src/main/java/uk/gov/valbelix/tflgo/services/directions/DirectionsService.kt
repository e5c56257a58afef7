/*
 * Sends a directions request with coordinates written as strings and turns the raw response into
 * Directions when the Single emits.
 */
package uk.gov.valbelix.tflgo.services.directions

import io.reactivex.Single
import uk.gov.valbelix.tflgo.entities.directions.Directions
import uk.gov.valbelix.tflgo.entities.directions.DirectionsRequest

class DirectionsService(
    private val directionsApi: DirectionsApi,
    private val directionsDataMapper: DirectionsDataMapper
) {

    /**
     * Coordinates go through BigDecimal plain strings so no exponent notation is sent. For
     * example, latitude 51.5 with longitude -0.0001 becomes "51.5,-0.00010" rather than containing
     * "1.0E-4". The mapper runs only on success, and request errors pass through the Single.
     */
    fun getDirections(directionsRequest: DirectionsRequest): Single<Directions> =
        directionsApi.requestDirections(
            RawDirectionsRequest(
                origin =
                    with(directionsRequest.origin) {
                        "${latitude.toBigDecimal().toPlainString()},${longitude.toBigDecimal().toPlainString()}"
                    },
                destination =
                    with(directionsRequest.destination) {
                        "${latitude.toBigDecimal().toPlainString()},${longitude.toBigDecimal().toPlainString()}"
                    },
                mode = directionsRequest.mode.value
            )
        ).map(directionsDataMapper::map)
}
