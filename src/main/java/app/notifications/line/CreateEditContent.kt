/*
 * Composable entry point that renders the given fragment's setup view when invoked.
 */
package app.notifications.line

import androidx.compose.runtime.Composable

internal class CreateEditContent(
    val fragment: CreateEditWelraLioFragment,
) {
    @Composable
    operator fun invoke() {
        fragment.renderSetupView()
    }
}
