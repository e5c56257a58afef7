/*
 * Shows one line's status detail under a collapsing top app bar that takes its colour from that
 * line. The line's id gives a set of UI properties. These properties supply the bar colour and the
 * default colour, pressed colour and icon tint of every button. A back button goes in the leading
 * slot and a list of trailing action buttons is built beside it. Both are handed to
 * CollapsingTopAppBar. Its content lambda supplies the padding and scroll state that shape the
 * modifier passed to lineStatusDetail. Apart from the remembered app bar state, the composable
 * holds no state and only relays clicks to the caller's callbacks.
 */
package app.linestatus

import androidx.compose.foundation.ScrollState
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.IntrinsicSize
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.rememberTopAppBarState
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.stringResource
import app.linestatus.view.lineStatusDetail
import app.linestatus.view.LineDetailStatus
import app.notification.WelraLioData
import app.res.ColorRes
import app.res.DrawableRes
import app.res.ResIdsFour
import bottomsheet.CollapsingTopAppBar
import bottomsheet.TintButtonType
import java.util.Date
import uk.gov.valbelix.tflgo.entities.Line
import uk.gov.valbelix.tflgo.model.enums.UiLineProperties
import bottomsheet.AppBarAction
import bottomsheet.ScaffoldParams
/**
 * welraLioData only chooses the notification icon. showHeader reaches lineStatusDetail inverted,
 * as hideLiveView, while showDetail passes straight through as showLive. lineDetailStatus and date
 * go through unchanged. The three callbacks run only from button clicks inside the bar.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
public fun LineStatusDetailForESubView(
    selectedLine: Line,
    welraLioData: WelraLioData?,
    showDetail: Boolean,
    showHeader: Boolean,
    lineDetailStatus: LineDetailStatus,
    date: Date,
    showNotificationButton: Boolean,
    onCrossClicked: () -> Unit,
    onBackPressed: () -> Unit,
    onNotificationClicked: () -> Unit
) {

    // All colours for the bar and its buttons come from the selected line's id.
    val uiLineProperties = UiLineProperties.fromId(selectedLine.id)
    // Remembered so the collapsed or expanded state of the bar survives recomposition.
    val state = rememberTopAppBarState()

    // The back button uses the same colour and tint properties as the trailing buttons, so all of
    // the bar's buttons match on the line colour. Unlike the close button, its description and
    // press description come from two separate strings.
    val navigationButton = AppBarAction.AppBarButton(
        TintButtonType(
            colorResId = uiLineProperties.appTopBarBtnDefaultColor,
            pressedColorResId = uiLineProperties.appTopBarBtnPressedColor,
            iconResId = DrawableRes.backIcon,
            iconTintResId = uiLineProperties.iconColour
        ),
        contentDescription = stringResource(ResIdsFour.backButtonDescription),
        pressDescription = stringResource(ResIdsFour.backButtonPressDescription),
        onClick = { onBackPressed() }
    )

    // The close button is always present. The notification button is only added when enabled, and
    // it comes before close.
    val actions: List<AppBarAction> = when {
        // The when has no subject, so only this flag picks the branch. With the flag true, the
        // list has two buttons; otherwise it has one.
        showNotificationButton -> {
            // Order matters. The safe call makes null compare false, so null falls through to the
            // "add" icon, and any non-muted data gets the "active" icon.
            val notificationIcon =  when {
                welraLioData?.isMute == true -> DrawableRes.notificationMuted
                welraLioData == null -> DrawableRes.notificationAdd
                else -> DrawableRes.notificationActive
            }
            // The notification button passes the same string for both contentDescription and
            // pressDescription. The back and close buttons use a distinct press string.
            listOf(
                AppBarAction.AppBarButton(
                    TintButtonType(
                        colorResId = uiLineProperties.appTopBarBtnDefaultColor,
                        pressedColorResId = uiLineProperties.appTopBarBtnPressedColor,
                        iconResId = notificationIcon,
                        iconTintResId = uiLineProperties.iconColour
                    ),
                    contentDescription = stringResource(ResIdsFour.notificationButtonDescription),
                    pressDescription = stringResource(ResIdsFour.notificationButtonDescription),
                    onClick = { onNotificationClicked() }
                ),
                AppBarAction.AppBarButton(
                    TintButtonType(
                        colorResId = uiLineProperties.appTopBarBtnDefaultColor,
                        pressedColorResId = uiLineProperties.appTopBarBtnPressedColor,
                        iconResId = DrawableRes.closeIcon,
                        iconTintResId = uiLineProperties.iconColour
                    ),
                    contentDescription = stringResource(ResIdsFour.closeButtonDescription),
                    pressDescription = stringResource(ResIdsFour.closeButtonPressDescription),
                    onClick = { onCrossClicked() }
                )
            )
        }
        else -> {
            // This close button is built exactly like the one in the branch above. Any change to
            // its look, strings or click must be made in both places, or the bar will differ
            // depending on showNotificationButton.
            listOf(
                AppBarAction.AppBarButton(
                    TintButtonType(
                        colorResId = uiLineProperties.appTopBarBtnDefaultColor,
                        pressedColorResId = uiLineProperties.appTopBarBtnPressedColor,
                        iconResId = DrawableRes.closeIcon,
                        iconTintResId = uiLineProperties.iconColour
                    ),
                    contentDescription = stringResource(ResIdsFour.closeButtonDescription),
                    pressDescription = stringResource(ResIdsFour.closeButtonPressDescription),
                    onClick = { onCrossClicked() }
                )
            )
        }
    }

    // Modifier order in the content: background comes before padding, so it also fills the inset
    // area. Padding wraps verticalScroll, so the insets stay fixed while the content scrolls
    // inside them.
    CollapsingTopAppBar(
        ScaffoldParams(
            navigationButton = navigationButton,
            actions = actions
        ),
        containerColor = colorResource(id = uiLineProperties.lineColour),
            topAppBarScrollState = state
    ) { paddingValues: PaddingValues, scrollState: ScrollState ->

        lineStatusDetail(
            modifier = Modifier
                .fillMaxSize()
                .background(colorResource(ColorRes.backgroundColor))
                .padding(paddingValues)
                .verticalScroll(scrollState)
                .height(IntrinsicSize.Max),
            selectedLine = selectedLine,
            hideLiveView = !showHeader,
            showLive = showDetail,
            lineDetailStatus = lineDetailStatus,
            date = date
        )
    }
}
