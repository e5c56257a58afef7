/*
 * Builds three labelled card actions and hands them to the shared ActionsDialog along with the
 * open-state callback. It then routes the option the dialog reports as clicked to the matching
 * caller callback.
 */
package payments.oyster.ui

import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import app.alerts.AccessibilityLabel
import app.alerts.ActionsDialog
import resources.R

/**
 * Shows a dialog with the card actions: change the card name, order a replacement and hide the card.
 * onOpenDialogChanged is passed on to the dialog.
 */
@Composable
fun ShowActionsDialog(
    onOpenDialogChanged: ((Boolean) -> Unit),
    onChangeCardName: () -> Unit,
    onOrderReplacement: () -> Unit,
    onHideCard: () -> Unit
) {

    // Each option pairs its visible text with a separate TalkBack action string from resources,
    // and gets its own id: 0, 1 or 2.
    val optChangeName = AccessibilityLabel(
        id = 0,
        text = stringResource(R.string.card_action_change_name),
        talkbackAction = stringResource(R.string.card_action_change_name_accessibility)
    )
    val optReplacementOrder = AccessibilityLabel(
        id = 1,
        text = stringResource(R.string.card_action_order_replacement),
        talkbackAction = stringResource(R.string.card_action_order_replacement_accessibility)
    )
    val optHide = AccessibilityLabel(
        id = 2,
        text = stringResource(R.string.card_action_hide),
        talkbackAction = stringResource(R.string.card_action_hide_accessibility)
    )

    // The dialog receives the options in this list order: change name, order replacement, hide.
    val options = listOf(optChangeName, optReplacementOrder, optHide)
    ActionsDialog(
        dialogActions = options,
        actionTitle = stringResource(id = R.string.card_actions_dialog_title),
        onShowDialogValueChanged = onOpenDialogChanged
    ) { actionClicked ->
        when (actionClicked) {
            // The when compares the clicked value with ==, so a value equal to none of the three
            // options matches no branch and calls nothing.
            optChangeName -> {
                onChangeCardName()
            }

            optReplacementOrder -> {
                onOrderReplacement()
            }

            optHide -> {
                onHideCard()
            }
        }
    }
}
