package app.notifications.line

import androidx.compose.runtime.Composable

internal class CreateEditContent(
    val fragment: CreateEditWelraLioFragment,
) : Function0<Unit> {
    /**
     * All setup UI comes from the fragment's renderSetupView.
     */
    @Composable
    override fun invoke() {
        fragment.renderSetupView()
    }
}
