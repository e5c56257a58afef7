package paymentcards

import app.payments.card.PaymentCard
import payment.card.storage.PaymentCardRepository

/**
 * Remembers the card a payment went through, so the next checkout offers it first.
 */
class UpdatePaymentCardUseCase(private val paymentCardRepository: PaymentCardRepository) {

    fun updatePaymentCard(paymentCard: PaymentCard) = paymentCardRepository.save(paymentCard)
}
