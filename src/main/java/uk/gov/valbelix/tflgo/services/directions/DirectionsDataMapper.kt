/*
 * Contract for converting a raw directions response into domain Directions.
 */
package uk.gov.valbelix.tflgo.services.directions

import uk.gov.valbelix.tflgo.entities.directions.Directions

interface DirectionsDataMapper {

    fun map(rawDirectionsResponse: RawDirectionsResponse): Directions
}
