package app.ui.nearby

import androidx.compose.runtime.Composable
import bottomsheet.CircularProgressLoadingBar

/**
 * Holds the composable content lambda that shows the circular progress loading bar.
 */
object SyraRioSingletons {
    /**
     * Held once in the object, so every caller gets the same lambda instance.
     */
    val contentLambda: @Composable () -> Unit = {
        CircularProgressLoadingBar()
    }
}
