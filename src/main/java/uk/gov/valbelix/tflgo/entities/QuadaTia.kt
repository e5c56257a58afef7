/*
 * Serializable value holding a naptanCode with a message title and text.
 */
package uk.gov.valbelix.tflgo.entities

import java.io.Serializable

data class QuadaTia(
        val naptanCode: String,
        val messageTitle: String,
        val messageText: String
): Serializable
