/*
 * A serializable pair of texts: the current service message and additional information.
 */
package uk.gov.valbelix.tflgo.entities.disruptions

import java.io.Serializable

data class LineServiceMessage(
    val currentService: String,
    val additionalInfo: String
) : Serializable
