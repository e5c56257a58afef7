/*
 * Pairs a card number string with the ordered list of SingleHistory entries stored for it.
 */
package uk.gov.valbelix.tflgo.securestorage.history.model

data class SecureHistory(
    val cardNumber: String,
    val history: List<SingleHistory>
)
