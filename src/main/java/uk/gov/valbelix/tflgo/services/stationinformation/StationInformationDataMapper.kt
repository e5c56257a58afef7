/*
 * Declares the contract for turning a raw station response, which may be null, into a list of
 * StopPoint.
 */
package uk.gov.valbelix.tflgo.services.stationinformation

import uk.gov.valbelix.tflgo.entities.StopPoint
import uk.gov.valbelix.tflgo.stationinformation.RawStationDataResponse

interface StationInformationDataMapper {
    fun mapStationStaticData(rawStationStaticData: RawStationDataResponse?): List<StopPoint>
}
