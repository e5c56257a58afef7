/*
 * Forwards a payment card deletion to the repository and returns that call's result.
 */
package app.paymentcards

import app.payments.card.PaymentCard
import payment.card.storage.PaymentCardRepository

class PaymentCardDeleter(private val paymentCardRepo: PaymentCardRepository) {
    fun delete(paymentCard: PaymentCard) = paymentCardRepo.deletePaymentCard(paymentCard)
}
