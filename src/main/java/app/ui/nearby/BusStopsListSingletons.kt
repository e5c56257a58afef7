/*
 * Holds one shared composable lambda that draws a circular loading bar.
 */
package app.ui.nearby

import androidx.compose.runtime.Composable
import bottomsheet.CircularProgressLoadingBar

object BusStopsListSingletons {
    @JvmField
    val lambda: @Composable () -> Unit = {
        CircularProgressLoadingBar()
    }
}
