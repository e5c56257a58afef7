/*
 * Builds a line-status screen from a collapsing top app bar wrapped around a scrollable
 * BaseLineStatusView. The one composable first derives a color-details object from the high-alert
 * flag, the disruption content and the night-service flag. That object then sets every button's
 * colors, the bar background and the body background, and is passed on to the body as well. No
 * click is handled here: each callback goes either to a top-bar button or to the body view. The
 * bar's scroll state is remembered here and handed to CollapsingTopAppBar, which supplies the
 * padding and scroll state that the body modifier applies.
 */
package uk.gov.valbelix.tflgo.view.ui.linestatus

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.IntrinsicSize
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.rememberTopAppBarState
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.stringResource
import app.linestatus.colors.LineUIColorDetailsFactory
import app.linestatus.view.BaseLineStatusView
import app.res.DrawableRes
import app.res.ResIdsFour
import app.resources.StringRes
import bottomsheet.CollapsingTopAppBar
import bottomsheet.UIPropertiesConfiguration
import uk.gov.valbelix.tflgo.entities.Line
import uk.gov.valbelix.tflgo.entities.events.EventMessageItem

@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun LineStatusForESubView(
    nightService: Boolean,
    showLines: Boolean,
    lineDisruptionDetails: LineStatusUiState.Content,
    eventMessage: EventMessageItem?,
    showNotification: Boolean,
    liveOffline: Boolean,
    onCrossClicked: () -> Unit,
    onDisruptionEventClicked: (String) -> Unit,
    onDisruptionLineClicked: (Line) -> Unit,
    onLiveButtonClicked: () -> Unit,
    onNotificationClicked: () -> Unit
)
{
    // Only an exact true passes the comparison, so a null eventMessage counts as not high alert.
    // The result is recomputed on every recomposition, not remembered.
    val colorDetails =  LineUIColorDetailsFactory.createColorDetails(
        eventMessage?.isHighAlert == true,
        lineDisruptionDetails,
        nightService
    )

    // Remembered so the bar's collapse state survives recomposition instead of resetting whenever
    // the inputs change.
    val state = rememberTopAppBarState()

    // Night service shows a navigation icon that does nothing when clicked
    val navIcon = if (colorDetails.isNightService) {
        // The branch is chosen by colorDetails.isNightService, as returned by the factory, not by
        // the nightService argument directly. Both label strings are empty.
        ButtonDetailsConfiguration(
            UIPropertiesConfiguration(
                colorDetails.topAppBar.iconsRes,
                colorDetails.topAppBar.buttonsRes,
                DrawableRes.notificationIcon,
                colorDetails.topAppBar.buttonsRes
            ),
            "",
            "",
            {}
        )
    } else {
        // null leaves the navigation slot of the bar empty.
        null
    }
    // With showNotification there are two buttons, in this order: a notification button whose icon
    // is the offline drawable when liveOffline is true and the live drawable otherwise, then the
    // close button. Every button in both branches uses the same icon and button color resources
    // from colorDetails.topAppBar.
    val buttonsConfig = if (showNotification) {
        listOf(
            ButtonDetailsConfiguration(
                UIPropertiesConfiguration(
                    colorDetails.topAppBar.iconsRes,
                    colorDetails.topAppBar.buttonsRes,
                    if (liveOffline) DrawableRes.liveOfflineIcon else DrawableRes.liveIcon,
                    colorDetails.topAppBar.buttonsRes,
                ),
                stringResource(ResIdsFour.notificationButtonLabel),
                stringResource(ResIdsFour.notificationButtonLabel),
                onNotificationClicked
            ),
            ButtonDetailsConfiguration(
                UIPropertiesConfiguration(
                    colorDetails.topAppBar.iconsRes,
                    colorDetails.topAppBar.buttonsRes,
                    DrawableRes.crossIcon,
                    colorDetails.topAppBar.buttonsRes
                ),
                stringResource(ResIdsFour.closeButtonLabel),
                stringResource(StringRes.closeLabel),
                onCrossClicked
            )
        )
    } else {
        // Without notifications only the close button remains, built the same way as the second
        // button of the other branch.
        listOf(
            ButtonDetailsConfiguration(
                UIPropertiesConfiguration(
                    colorDetails.topAppBar.iconsRes,
                    colorDetails.topAppBar.buttonsRes,
                    DrawableRes.crossIcon,
                    colorDetails.topAppBar.buttonsRes,
                ),
                stringResource(ResIdsFour.closeButtonLabel),
                stringResource(StringRes.closeLabel),
                onCrossClicked
            )
        )
    }

    // In the body modifier, background comes before padding, so the scroll-content color also
    // covers the padded area. Padding comes before verticalScroll, so the scrolling content is
    // inset by the bar's paddingValues. The scrollState used is the one the content lambda
    // receives.
    CollapsingTopAppBar(
        topAppBarDetails = TopAppBarConfiguration(
            navigationIconConfig = navIcon,
            buttonsConfig = buttonsConfig
        ),
        containerColor = colorResource(colorDetails.topAppBar.backgroundRes),
        topAppBarScrollState = state,
        content = { paddingValues, scrollState ->
            BaseLineStatusView(Modifier
                .fillMaxWidth()
                .fillMaxHeight()
                .background(
                    colorResource(colorDetails.scrollContentBackgroundRes),
                )
                .padding(paddingValues)
                .verticalScroll(scrollState)
                .height(IntrinsicSize.Max),
                nightService,
                showLines,
                lineDisruptionDetails,
                eventMessage,
                colorDetails,
                onDisruptionEventClicked,
                onDisruptionLineClicked,
                onLiveButtonClicked
            )
        }
    )
}
