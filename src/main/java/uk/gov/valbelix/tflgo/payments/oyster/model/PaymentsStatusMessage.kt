/*
 * Holds an optional title and an optional description for a payments status message.
 */
package uk.gov.valbelix.tflgo.payments.oyster.model

data class PaymentsStatusMessage(
    val title: String?,
    val description: String?
)
