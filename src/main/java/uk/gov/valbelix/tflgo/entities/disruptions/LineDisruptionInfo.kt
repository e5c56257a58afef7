package uk.gov.valbelix.tflgo.entities.disruptions

/**
 * Info related to this disruption.
 * @param status The status description
 * @param description The disruption info in details
 * @param affectedStation Station that may be affected by this disruption
 * @param affectedRoutes Route part that may be affected by this disruption
 */
data class LineDisruptionInfo(
    val status: String,
    val description: String,
    val affectedStation: AffectedStation,
    val affectedRoutes: List<AffectedRoute>
) : java.io.Serializable
