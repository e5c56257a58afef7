package uk.gov.valbelix.tflgo.entities.disruptions

/**
 * Places in this station may be affected by this disruption.
 * @param lineId Identifier for the line that is affected
 * @param affectedStations List of station NaPTAN IDs
 */
data class AffectedStation(
    val lineId: String,
    val affectedStations: List<String>
) : java.io.Serializable
