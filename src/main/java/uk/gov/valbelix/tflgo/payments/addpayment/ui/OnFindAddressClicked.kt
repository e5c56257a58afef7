/*
 * Acts on the confirm action of the billing address form, but only when the view model reports the
 * address as valid.
 */
package uk.gov.valbelix.tflgo.payments.addpayment.ui

import androidx.compose.runtime.MutableState
import androidx.navigation.NavController

internal class OnFindAddressClicked(
    private val activity: AddPaymentCardActivity,
    private val navController: NavController,
    private val sheetVisibleState: MutableState<Boolean>
) : () -> Unit {
    override fun invoke() {
        onClick()
    }

    private fun onClick() {
        // When validation fails, nothing changes: the sheet flag stays as it was and the screen
        // stays on the stack.
        if (activity.billingAddressViewModel.validateBillingAddress()) {
            // The sheet flag is set before the back stack is popped, so it is already true when
            // the previous destination is shown again.
            sheetVisibleState.value = true
            navController.popBackStack()
        }
    }
}
