/*
 * Declares one constant, HISTORY, the only key value this enum offers.
 */
package uk.gov.valbelix.tflgo.securestorage.history.model

enum class SecureHistorySharePrefKey {
    HISTORY
}
