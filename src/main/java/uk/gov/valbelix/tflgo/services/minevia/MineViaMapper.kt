/*
 * Unwraps a RawMineViaResponse to its stopPoints list, returning it as is, null included.
 */
package uk.gov.valbelix.tflgo.services.minevia

import uk.gov.valbelix.tflgo.entities.minevia.BusStopPoint

class MineViaMapper {

    fun mapMineViaFromResponse(rawMineViaResponse: RawMineViaResponse): List<BusStopPoint>? {
        return rawMineViaResponse.stopPoints
    }

}
