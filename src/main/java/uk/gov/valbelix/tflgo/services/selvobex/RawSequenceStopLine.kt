/*
 * Immutable, Java-serializable entry for one line in RawSequenceStop.lines; every field is a
 * non-null String.
 */
package uk.gov.valbelix.tflgo.services.selvobex

data class RawSequenceStopLine(
    val id: String,
    val name: String,
    val uri: String,
    val type: String,
    val mode: String,
    val routeType: String,
    val status: String,
) : java.io.Serializable
