/*
 * Enumerates the auto-fill kinds, with None listed first among six named values.
 */
package uk.gov.valbelix.tflgo.payments.history.model

enum class AutoFillType {
    None,
    RuleA,
    RuleB,
    Wimbledon,
    RuleD,
    RuleE,
}
