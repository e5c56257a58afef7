/*
 * Composable wrapper that hands all drawing to the fragment's SetupView.
 */
package notifications

import androidx.compose.runtime.Composable

class ScreenContent(private val fragment: LineWithRoutesNotificationFragment) {
    @Composable
    operator fun invoke() {
        fragment.SetupView()
    }
}
