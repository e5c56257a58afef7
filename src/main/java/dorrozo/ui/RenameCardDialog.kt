package dorrozo.ui

import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import app.alerts.AccessibilityLabel
import app.alerts.ActionsDialog
import resources.R

/**
 * The contactless card's actions: rename the card, or remove it from the list. setDialogShown is
 * passed on to the dialog, which reports itself hidden through it.
 */
@Composable
fun RenameCardDialog(
    setDialogShown: (Boolean) -> Unit,
    onRenameCardClicked: () -> Unit,
    onRemoveCardClicked: () -> Unit
) {
    val optRename = AccessibilityLabel(
        id = 0,
        text = stringResource(R.string.card_action_change_name),
        talkbackAction = stringResource(R.string.card_action_change_name_accessibility)
    )
    val optRemove = AccessibilityLabel(
        id = 1,
        text = stringResource(R.string.card_action_hide),
        talkbackAction = stringResource(R.string.card_action_hide_accessibility)
    )

    ActionsDialog(
        dialogActions = listOf(optRename, optRemove),
        actionTitle = stringResource(id = R.string.card_actions_dialog_title),
        onShowDialogValueChanged = setDialogShown
    ) { actionClicked ->
        when (actionClicked) {
            optRename -> onRenameCardClicked()
            optRemove -> onRemoveCardClicked()
        }
    }
}
