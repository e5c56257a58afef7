package app.paymentcard

import app.payments.card.PaymentCardDto

/**
 * Keeps the payment card the customer last chose at checkout on the device.
 */
interface PaymentCardStorage {

    fun savePaymentCard(paymentCardDTOSharedPref: PaymentCardDto)

    /**
     * Null when no complete card was saved.
     */
    fun loadPaymentCard(): PaymentCardDto?

    fun clear()
}
