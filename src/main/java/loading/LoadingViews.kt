package loading

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import bottomsheet.CircularProgressLoadingBarWithText
import bottomsheet.LoadingIndicator

/**
 * Placeholder shown while a summary list loads: the line-colour spinner with the loading message.
 */
@Composable
fun DisplayAppSummary() {
    Box(modifier = Modifier.fillMaxWidth(), contentAlignment = Alignment.Center) {
        CircularProgressLoadingBarWithText(true, app.resources.StringRes.loadingMessage)
    }
}

/**
 * The line-colour spinner alone, centred over the whole view.
 */
@Composable
fun getSpinnerCompose() {
    LoadingIndicator(modifier = Modifier.fillMaxSize())
}
