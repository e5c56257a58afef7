/*
 * Holds one shared composable lambda that shows a circular progress loading bar.
 */
package app.ui.compose

import androidx.compose.runtime.Composable
import bottomsheet.CircularProgressLoadingBar

internal object ComposableSingletons {
    val loadingContent: @Composable () -> Unit = {
        CircularProgressLoadingBar()
    }
}
