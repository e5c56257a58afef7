/*
 * Closed set of splash launch outcomes; the view model posts each with a matching event.
 */
package uk.gov.valbelix.tflgo.view.ui.splash

sealed class SplashUiState {
    object OnboardedState : SplashUiState()

    object UpdateRequiredState : SplashUiState()

    object MainReadyState : SplashUiState()

    object NoConnectionState : SplashUiState()
}
