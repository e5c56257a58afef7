/*
 * Models two checkout states: Loading with no payload, or Data carrying the provider parameters, a
 * CVV and a card number.
 */
package uk.gov.valbelix.tflgo.payments.checkout.ui

import uk.gov.valbelix.tflgo.payments.checkout.model.PaymentProviderParameters

sealed class CheckoutLoadingState {
    object Loading : CheckoutLoadingState()
    data class Data(
        val paymentProviderParameters: PaymentProviderParameters,
        val cvv: String,
        val cardNumber: String,
    ) : CheckoutLoadingState()
}
