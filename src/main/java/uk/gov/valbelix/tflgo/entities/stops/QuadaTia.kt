/*
 * Serializable message record holding a title and text keyed by naptanCode.
 */
package uk.gov.valbelix.tflgo.entities.stops

import java.io.Serializable

data class QuadaTia(
    val naptanCode: String,
    val messageTitle: String,
    val messageText: String
): Serializable
