/*
 * Holds a composable lambda that draws CircularProgressLoadingBar.
 */
package app.journey

import androidx.compose.runtime.Composable
import bottomsheet.CircularProgressLoadingBar

internal object JourneyPlannerComposables {
    val composableLambda: @Composable () -> Unit = {
        CircularProgressLoadingBar()
    }
}
