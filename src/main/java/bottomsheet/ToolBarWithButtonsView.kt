/*
 * Draws a full-width row holding up to two text buttons, a navigation button and an action button,
 * each shown only when its flag is set. Both buttons share the same color resource, 16sp font size
 * and end padding, and forward taps to the matching callback.
 */
package bottomsheet

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.resources.ColorRes
import app.resources.StringRes

@Composable
fun ToolBarWithButtonsView(
    modifier: Modifier = Modifier,
    showNavigation: Boolean = true,
    navigationText: String = "",
    navigationDescription: String = "",
    showAction: Boolean = true,
    actionText: String = stringResource(StringRes.toolbarActionText),
    actionDescription: String = "",
    colorRes: Int = ColorRes.textColor,
    onActionClicked: () -> Unit,
    onNavigationButtonClicked: () -> Unit
) {
    // With navigation shown, SpaceBetween puts navigation at the start and action at the end;
    // without it, End keeps the lone action button at the end edge.
    Row(
        modifier = modifier
            .fillMaxWidth()
            .wrapContentHeight(),
        horizontalArrangement = if (showNavigation) Arrangement.SpaceBetween else Arrangement.End,
        verticalAlignment =  Alignment.Top
    ) {
        // Navigation is shown by default, but its text and description default to empty strings,
        // so the button has no label unless the caller passes one.
        if (showNavigation) {
            MediumTextAsButton(
                text = navigationText,
                modifier = Modifier
                    .wrapContentWidth()
                    .padding(end = 3.dp),
                color = colorResource(colorRes),
                fontSize = 16.sp,
                contentDescription = navigationDescription,
                onClicked = { onNavigationButtonClicked() }
            )
        }

        // Unlike navigation, the action label defaults to a string resource.
        if (showAction) {
            MediumTextAsButton(
                text = actionText,
                modifier = Modifier
                    .wrapContentWidth()
                    .padding(end = 3.dp),
                color = colorResource(colorRes),
                fontSize = 16.sp,
                contentDescription = actionDescription,
                onClicked = { onActionClicked() }
            )
        }
    }
}
