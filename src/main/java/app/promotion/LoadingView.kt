package app.promotion

import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.viewinterop.AndroidView
import uk.gov.valbelix.tflgo.view.LoadingView as LoadingIndicator

/**
 * Full-screen loading state of the profile screens: the app's pulsing loading indicator, started
 * as soon as it is shown.
 */
@Composable
fun LoadingView() {
    AndroidView(
        modifier = Modifier.fillMaxSize(),
        factory = { context -> LoadingIndicator(context, null).apply { start() } },
    )
}
