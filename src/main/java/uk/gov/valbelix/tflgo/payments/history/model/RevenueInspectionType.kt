/*
 * Lists the outcomes a revenue inspection can have on a journey.
 */
package uk.gov.valbelix.tflgo.payments.history.model

enum class RevenueInspectionType {
    None,
    Passed,
    FailedRailOrTram,
    FailedRailOrTramUnstarted,
    FailedBus
}
