/*
 * Finishes card-name entry once validation and securityFlag both allow it.
 */
package uk.gov.valbelix.tflgo.payments.cards.jalletor.ui

import androidx.compose.runtime.MutableState

internal class CardNameDoneListener(
    private val activity: JalleTorCardActivity,
    private val securityFlag: MutableState<Boolean>,
) : Function1<String, Unit> {
    override fun invoke(it: String) {
        // validate() always runs first; securityFlag, set by CardNameChangeListener, is checked
        // only if validation passes.
        if (activity.updateCardNameViewModel.validate() && securityFlag.value) activity.getViewModelOf().onNameDone()
    }
}
