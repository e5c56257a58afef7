package uk.gov.valbelix.tflgo.entities.disruptions

/**
 * Info related to this disruption.
 * @param stopPointId This place's unique ID.
 * @param lineIds Line identifiers for the line that is affected
 * @param stationId Station ids
 * @param segmentsAroundStopList Segments around this stop that may be affected
 */
data class AffectedStop(
    val stopPointId:String,
    val lineIds: List<String>,
    val
    stationId: List<Int>,
    val segmentsAroundStopList: List<LineSegmentFeature>)

    : java.io.Serializable
