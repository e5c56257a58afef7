/*
 * Hands the whole list of payment cards to the repository in one save call, returning its result.
 */
package app.paymentcards

import app.payments.card.PaymentCard
import payment.card.storage.PaymentCardRepository

class PaymentCardsSaver(private val paymentCardRepo: PaymentCardRepository) {
    fun save(paymentCardList : List<PaymentCard>) = paymentCardRepo.savePaymentCards(paymentCardList)
}
