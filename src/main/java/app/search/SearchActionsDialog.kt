/*
 * Shows an icon-style action dialog titled with the stop point's primary text, offering an
 * information entry and a go-now entry. Picking an entry calls the matching callback with the same
 * stop point.
 */
package app.search

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.res.stringResource
import app.alerts.AccessibilityLabel
import app.alerts.ActionsDialog
import app.alerts.ActionsDialogType
import app.res.ColorRes
import app.res.DrawableRes
import app.res.ResIdsFour

@Composable
fun showSearchActionsDialog(
    stopPoint: StopPointItem,
    onShowDialogValueChanged: () -> Unit,
    onShowInformation: (StopPointItem) -> Unit,
    onGoNow: (StopPointItem) -> Unit
) {
    // Ids 0 and 1 tell the two entries apart; the label doubles as the content description.
    val informationItem = AccessibilityLabel(
        id = 0,
        text = stringResource(ResIdsFour.informationLabel),
        talkbackAction = stringResource(ResIdsFour.informationLabel),
        startIconResId = DrawableRes.informationIcon,
        endIconResId = ColorRes.actionIconColour
    )
    // Shares the end colour with informationItem, and only the id, label and start icon differ.
    val goNowItem = AccessibilityLabel(
        id = 1,
        text = stringResource(ResIdsFour.goNowLabel),
        talkbackAction = stringResource(ResIdsFour.goNowLabel),
        startIconResId = DrawableRes.goNowIcon,
        endIconResId = ColorRes.actionIconColour
    )

    // remember, keyed on onShowDialogValueChanged, keeps the same adapter lambda across
    // recompositions until that callback changes. The adapter drops the Boolean that ActionsDialog
    // passes.
    ActionsDialog(
        dialogType = ActionsDialogType.Icons,
        actionTitle = stopPoint.primaryText,
        dialogActions = listOf(informationItem, goNowItem),
        onShowDialogValueChanged = remember(onShowDialogValueChanged) {
            { _: Boolean -> onShowDialogValueChanged() }
        },
    ) { option ->
        when (option) {
            // Matches by equality with the items built above; any other option does nothing.
            informationItem -> onShowInformation(stopPoint)
            // Both branches pass the stopPoint this dialog was built for, not anything taken from
            // the chosen option.
            goNowItem -> onGoNow(stopPoint)
        }
    }
}
