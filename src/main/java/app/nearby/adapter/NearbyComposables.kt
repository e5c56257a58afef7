package app.nearby.adapter

import androidx.compose.runtime.Composable
import bottomsheet.CircularProgressLoadingBar

/**
 * Composable content used by the Nearby bus stops list.
 */
object NearbyComposables {

    /**
     * Renders only a circular progress indicator, with no list content.
     */
    val syraRioContent: @Composable () -> Unit = {
        CircularProgressLoadingBar()
    }
}
