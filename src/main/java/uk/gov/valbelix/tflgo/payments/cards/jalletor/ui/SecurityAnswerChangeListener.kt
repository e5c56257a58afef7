/*
 * Handles each edit of the security-answer field: it sets loadingFlag true, then forwards the text
 * to the activity's view model.
 */
package uk.gov.valbelix.tflgo.payments.cards.jalletor.ui

import androidx.compose.runtime.MutableState

internal class SecurityAnswerChangeListener(
    private val activity: JalleTorCardActivity,
    private val loadingFlag: MutableState<Boolean>,
) : Function1<String, Unit> {
    override fun invoke(it: String) {
        loadingFlag.value = true
        activity.getViewModelOf().onSecurityAnswerChanged(it)
    }

}
