/*
 * Starts a postcode address lookup by opening the address picker with the submitted postcode and
 * the given launcher, then records a lookup analytics event.
 */
package uk.gov.valbelix.tflgo.payments.addpayment.ui

import analytics.BillingAddressLookUpEvent
import android.content.Intent
import androidx.activity.compose.ManagedActivityResultLauncher
import androidx.activity.result.ActivityResult
import app.navigation.Navigator

/**
 * The launcher should be the one whose result is handled by AddressPickerResultHandler.
 */
internal class OnPostCodeSubmitted(
    private val activity: AddPaymentCardActivity,
    private val launcher: ManagedActivityResultLauncher<Intent, ActivityResult>,
): (String) -> Unit {
    override fun invoke(p1: String) {
        onSubmit(p1)
    }

    private fun onSubmit(
        postCode: String
    ) {
        // An empty postcode does nothing: no picker opens and no event is tracked. A postcode of
        // only spaces is not empty, so it still starts a lookup.
        if (postCode.isNotEmpty()) {
            Navigator.openAddressPicker(
                activity,
                postCode,
                launcher
            )
            activity.trackEvent(BillingAddressLookUpEvent())
        }
    }
}
