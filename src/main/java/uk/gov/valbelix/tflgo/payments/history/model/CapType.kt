/*
 * Enumerates the cap kinds: None, plus daily and weekly variants in two scopes.
 */
package uk.gov.valbelix.tflgo.payments.history.model

enum class CapType {
    None,
    DailyBusTram,
    WeeklyBusTram,
    DailyAll,
    WeeklyAll
}
