/*
 * Pairs a stop point's string ID with an integer station ID.
 */
package uk.gov.valbelix.tflgo.model.response.map.stoppoint

data class DumbbellPoint(
    val stopPointId: String, val stationId: Int
)
