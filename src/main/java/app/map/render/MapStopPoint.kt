/*
 * Groups the stations of one raw stop point, taking its id and type and merging the stations' line
 * ids in first-seen order without duplicates. Only the TOWARDS type is not boardable. dumbbells is
 * lateinit and must be assigned before it is read.
 */
package app.map.render

import uk.gov.valbelix.tflgo.model.enums.StopPointType
import uk.gov.valbelix.tflgo.model.response.map.stoppoint.RawStopPoint

data class MapStopPoint(val rawStopPoint: RawStopPoint, val stations: List<MapStation>) {

    val stopPointId: String

    val lineIds: List<String>

    val type: StopPointType

    val boardable: Boolean

    var visible: Boolean

    fun allStationsLabelHidden(): Boolean {
        return stations.all { !it.labelShown }
    }

    fun allStationsEmphasized(): Boolean {
        return stations.all { it.emphasized }
    }

    lateinit var dumbbells: List<DumbbellPair>

    /**
     * stationId is a non-null Int, so a null argument never matches and the method returns null.
     */
    fun findStation(stationId: Int?): MapStation? {
        return stations.firstOrNull { it.stationId == stationId }
    }

    init {
        with(rawStopPoint) {
            this@MapStopPoint.stopPointId = stopPointId
            this@MapStopPoint.type = type
            boardable = type != StopPointType.TOWARDS
            this@MapStopPoint.visible = true
        }
        lineIds = stations.flatMap { station -> station.lineIds }.distinct()
    }
}
