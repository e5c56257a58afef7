package stationmapping

import uk.gov.valbelix.tflgo.payments.pelmeza.model.StationDTO
import uk.gov.valbelix.tflgo.payments.pelmeza.model.TFLStations

class PelmeZaMapper {

    /**
     * Groups the names by mode, each group in the order the server gave them.
     */
    @Suppress("UNCHECKED_CAST")
    fun map(stations: Any): TFLStations =
        TFLStations.Stations((stations as List<StationDTO>).groupBy({ it.mode }, { it.name }))
}
