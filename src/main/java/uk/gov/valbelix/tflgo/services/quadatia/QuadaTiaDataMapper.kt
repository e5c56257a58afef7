/*
 * Declares the conversion of each raw crowding response into its entity. Only the per-station
 * message needs the naptan code.
 */
package uk.gov.valbelix.tflgo.services.quadatia

import uk.gov.valbelix.tflgo.entities.stops.LiveQuadaTia
import uk.gov.valbelix.tflgo.entities.stops.QuadaTia
import uk.gov.valbelix.tflgo.entities.stops.QuadaTiaDay
import uk.gov.valbelix.tflgo.stationinformation.RawQuadaTiaDataResponse

/**
 * Turns the raw crowding answers into entities.
 */
interface QuadaTiaDataMapper {
    fun mapLiveQuadaTia(rawLiveQuadaTia: RawLiveQuadaTia): LiveQuadaTia

    fun mapQuadaTiaDays(rawQuadaTiaDays: List<RawQuadaTiaDay>): List<QuadaTiaDay>

    /**
     * naptanCode selects which station's entry in the response is mapped.
     */
    fun mapQuadaTia(naptanCode: String, rawQuadaTiaDataResponse: RawQuadaTiaDataResponse): QuadaTia
}
