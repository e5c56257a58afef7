/*
 * Holds a message title and text for one naptan code.
 */
package uk.gov.valbelix.tflgo.stationinformation

data class RawQuadaTia(
        val naptanCode: String,
        val messageTitle: String,
        val messageText: String
)
