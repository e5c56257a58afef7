/*
 * Forwards each edit of the city field to the billing address view model, where it is stored
 * through setTownOrCity.
 */
package uk.gov.valbelix.tflgo.payments.addpayment.ui

internal class OnCityChanged(
    private val activity: AddPaymentCardActivity,
) : (String) -> Unit {
    override fun invoke(p1: String) {
        onChange(p1)
    }

    private fun onChange(
        it: String
    ) {
        activity.billingAddressViewModel.setTownOrCity(it)
    }
}
