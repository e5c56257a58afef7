package uk.gov.valbelix.tflgo.services.quadatia

import uk.gov.valbelix.tflgo.entities.stops.LiveQuadaTia
import uk.gov.valbelix.tflgo.entities.stops.QuadaTia
import uk.gov.valbelix.tflgo.entities.stops.QuadaTiaDay
import uk.gov.valbelix.tflgo.stationinformation.RawQuadaTiaDataResponse

class QuadaTiaDataMapperImpl : QuadaTiaDataMapper {

    /**
     * The level is matched to the enum by name; a missing or unknown level gives Unknown.
     */
    override fun mapLiveQuadaTia(rawLiveQuadaTia: RawLiveQuadaTia): LiveQuadaTia =
        LiveQuadaTia.values().find { it.name == rawLiveQuadaTia.level } ?: LiveQuadaTia.Unknown

    override fun mapQuadaTiaDays(rawQuadaTiaDays: List<RawQuadaTiaDay>): List<QuadaTiaDay> =
        rawQuadaTiaDays.map { QuadaTiaDay(it.day, it.messageText) }

    /**
     * The response may list several stations; the entry with the asked naptan code is used, and
     * a response without it throws NoSuchElementException, which reaches the caller as an error.
     */
    override fun mapQuadaTia(naptanCode: String, rawQuadaTiaDataResponse: RawQuadaTiaDataResponse): QuadaTia {
        val rawQuadaTia = rawQuadaTiaDataResponse.stations.first { it.naptanCode == naptanCode }
        return QuadaTia(
            rawQuadaTia.naptanCode,
            rawQuadaTia.messageTitle,
            rawQuadaTia.messageText
        )
    }
}
