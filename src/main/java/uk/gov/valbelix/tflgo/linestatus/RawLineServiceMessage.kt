/*
 * Pairs the current service text with additional information; neither field may be null.
 */
package uk.gov.valbelix.tflgo.linestatus

data class RawLineServiceMessage(
    val currentService: String,
    val additionalInformation: String
)
