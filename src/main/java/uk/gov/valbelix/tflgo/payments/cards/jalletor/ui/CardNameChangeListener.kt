/*
 * Handles each edit of the card-name field, forwarding accepted names to two view models.
 */
package uk.gov.valbelix.tflgo.payments.cards.jalletor.ui

import androidx.compose.runtime.MutableState

internal class CardNameChangeListener(
    private val activity: JalleTorCardActivity,
    private val securityFlag: MutableState<Boolean>,
) : Function1<String, Unit> {
    override fun invoke(it: String) {
        // Set before the length check, so a rejected 21-character entry still raises the flag.
        securityFlag.value = true
        // Names longer than 20 characters are not passed on
        if (it.length <= 20) {
            activity.updateCardNameViewModel.setName(it)
            activity.getViewModelOf().onNameChanged(it)
        }
    }
}
