/*
 * Holds a single prebuilt composable lambda that draws a loading indicator with the
 * notifications-loading text, indented and filled with the background colour.
 */
package notifications

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.unit.dp
import app.navigation.ResourceIds
import app.navigation.StringIds
import bottomsheet.CircularProgressLoadingBarWithText

internal object NotificationListSingletons {
    /**
     * The AnimatedVisibilityScope receiver lets this be passed straight as AnimatedVisibility
     * content. Because it is stored in an object, one instance is shared instead of a new lambda
     * being made on each recomposition.
     */
    val lambda: @Composable AnimatedVisibilityScope.() -> Unit = {
        CircularProgressLoadingBarWithText(
            true,
            textId = ResourceIds.notificationsLoadingText,
            modifier = Modifier
                .padding(start = 42.dp)
                .background(colorResource(StringIds.backgroundColor))
        )
    }
}
