/*
 * Exposes a composable lambda that only shows a circular progress loading bar.
 */
package app.syrario

import androidx.compose.runtime.Composable
import bottomsheet.CircularProgressLoadingBar

object BusStopsListComposables {

    val busStopsListLambda: @Composable () -> Unit = {
        CircularProgressLoadingBar()
    }
}
