package journey

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import bottomsheet.CircularProgressLoadingBar

/**
 * Loading state of the journey results: the line-coloured progress bar, centred in the results
 * area while journeys or the user's location are looked up.
 */
@Composable
fun JourneyPlannerLoading() {
    Box(
        modifier = Modifier.fillMaxSize(),
        contentAlignment = Alignment.Center
    ) {
        CircularProgressLoadingBar()
    }
}
