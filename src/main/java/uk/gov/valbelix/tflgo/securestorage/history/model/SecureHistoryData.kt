/*
 * Couples an availability flag with optional history; secureHistory defaults to null when omitted.
 */
package uk.gov.valbelix.tflgo.securestorage.history.model

class SecureHistoryData(
    val available: Boolean,
    val secureHistory: SecureHistory? = null
)
