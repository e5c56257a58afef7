package uk.gov.valbelix.tflgo.entities.disruptions

import java.io.Serializable

/**
 * Java serialization of this fails unless every LineDisruptionInfo is Serializable too.
 */
data class LineStatus(
    val hasIssues: Boolean,
    val isClosed: Boolean,
    val lineServiceMessage: LineServiceMessage,
    val lineDisruptionDetails: List<LineDisruptionInfo>,
) : Serializable
