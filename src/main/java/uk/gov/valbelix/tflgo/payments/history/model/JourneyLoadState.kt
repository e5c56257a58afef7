/*
 * Journey history loading states: in progress, API failure, or history ready.
 */
package uk.gov.valbelix.tflgo.payments.history.model

sealed class JourneyLoadState {
    data object Loading : JourneyLoadState()
    data object ApiError : JourneyLoadState()
    data object ValidHistory : JourneyLoadState()
}
