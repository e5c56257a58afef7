/*
 * Handles the result of the address picker. On RESULT_OK it reads the "RESULT_ADDRESS" extra as an
 * Address and gives it to the billing address view model to fill the form.
 */
package uk.gov.valbelix.tflgo.payments.addpayment.ui

import android.app.Activity
import android.os.Build
import androidx.activity.result.ActivityResult
import uk.gov.valbelix.tflgo.payments.address.model.Address

internal class AddressPickerResultHandler(
    private val activity: AddPaymentCardActivity
) : (ActivityResult) -> Unit {
    override fun invoke(p1: ActivityResult) {
        onResult(p1)
    }

    private fun onResult(
        result: ActivityResult
    ) {
        // Any other result code, such as a cancelled picker, leaves the form unchanged.
        if (result.resultCode == Activity.RESULT_OK) {
            val intent = result.data
            // A missing address in a successful result fails the non-null cast
            val address = (if (intent != null) {
                // The typed getSerializableExtra overload exists only from API 33. Older versions
                // use the untyped call with a safe cast.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                    intent.getSerializableExtra("RESULT_ADDRESS", Address::class.java)
                } else {
                    intent.getSerializableExtra("RESULT_ADDRESS") as? Address
                }
            } else {
                null
            }) as Address
            activity.billingAddressViewModel.populateFromAddress(address)
        }
    }
}
