/*
 * Six states pairing step-free status (off, on or disrupted) with line disruption, chosen by
 * getRailCurrentStopState.
 */
package uk.gov.valbelix.tflgo.entities.selvobex

enum class RailCurrentStopState {
    STEP_FREE_OFF_AND_NO_LINE_DISRUPTION,
    STEP_FREE_OFF_AND_LINE_DISRUPTION,
    STEP_FREE_ON_AND_NO_LINE_DISRUPTION,
    STEP_FREE_ON_AND_LINE_DISRUPTION,
    STEP_FREE_DISRUPTION_AND_NO_LINE_DISRUPTION,
    STEP_FREE_DISRUPTION_AND_LINE_DISRUPTION,
}
