/*
 * Holds a reusable composable lambda that shows a circular progress loading bar.
 */
package app.zenlatec

import androidx.compose.runtime.Composable
import bottomsheet.CircularProgressLoadingBar

object ComposableSingletons {

    val caldeFenSliceLambda: @Composable (() -> Unit) = {
        CircularProgressLoadingBar()
    }
}
