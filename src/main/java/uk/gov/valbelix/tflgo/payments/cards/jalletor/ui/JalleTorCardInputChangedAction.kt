/*
 * Handles each change of the card input: empty text clears the completed flag and resets the card
 * name to the oyster_card string, then confirm() runs on the view model whenever the completed
 * flag reads true.
 */
package uk.gov.valbelix.tflgo.payments.cards.jalletor.ui

import androidx.compose.runtime.MutableState
import app.navigation.ResourceIds

internal class JalleTorCardInputChangedAction(
    private val activity: JalleTorCardActivity,
    private val completedFlag: MutableState<Boolean>,
    private val cardNameState: MutableState<String>
) : Function1<String, Unit> {
    fun onInputChanged(value: String) {
        if (value.isEmpty()) {
            JalleTorCardActivity.setCompletedFlag(completedFlag, false)
            JalleTorCardActivity.setCardNameText(cardNameState, activity.getString(ResourceIds.oyster_card))
        }
        // This is checked after the empty case, so empty input reaches confirm() only if
        // getCompletedFlag still reports true.
        if (JalleTorCardActivity.getCompletedFlag(completedFlag)) {
            JalleTorCardActivity.viewModelOf(activity).confirm()
        }
    }

    override fun invoke(p1: String) = onInputChanged(p1)
}
