/*
 * Names one line serving a SequenceStop, by id, name and mode.
 */
package uk.gov.valbelix.tflgo.entities.selvobex

import uk.gov.valbelix.tflgo.entities.TransportMode

data class SequenceStopLine(
    val id: String,
    val name: String,
    val mode: TransportMode
) : java.io.Serializable
