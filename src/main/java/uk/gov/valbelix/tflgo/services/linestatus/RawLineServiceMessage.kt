/*
 * Raw current-service and additional-information texts, passed unchanged into LineServiceMessage.
 */
package uk.gov.valbelix.tflgo.services.linestatus

data class RawLineServiceMessage(
    val currentService: String,
    val additionalInformation: String
)
