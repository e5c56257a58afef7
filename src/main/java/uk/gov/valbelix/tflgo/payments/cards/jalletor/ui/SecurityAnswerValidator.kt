/*
 * Validates a submitted card number: it stores CardNumberHelper's verdict in loadingFlag, always
 * writes a length-based message into errorMessage, and notifies the view model only for accepted
 * input.
 */
package uk.gov.valbelix.tflgo.payments.cards.jalletor.ui

import androidx.compose.runtime.MutableState
import app.cards.CardNumberHelper
import app.navigation.ResourceIds

internal class SecurityAnswerValidator(
    private val activity: JalleTorCardActivity,
    private val loadingFlag: MutableState<Boolean>,
    private val errorMessage: MutableState<String>,
) : Function1<String, Unit> {
    override fun invoke(it: String) {
        loadingFlag.value = CardNumberHelper.isValidCardNumber(it)
        // Message depends on how the length compares to the expected 12 characters
        errorMessage.value = when {
            it.isEmpty() -> activity.getString(ResourceIds.CARD_NUMBER_EMPTY)
            // Empty input is caught first, so it gets its own message; e.g. 9 characters gives
            // too-short, 13 too-long, exactly 12 the invalid message.
            it.length < 12 -> activity.getString(ResourceIds.CARD_NUMBER_TOO_SHORT)
            it.length > 12 -> activity.getString(ResourceIds.CARD_NUMBER_TOO_LONG)
            else -> activity.getString(ResourceIds.CARD_NUMBER_INVALID)
        }
        if (loadingFlag.value) activity.getViewModelOf().onSecurityAnswerValidated(it)
    }
}
