package paymentcards

import app.payments.card.PaymentCard
import payment.card.storage.PaymentCardRepository

/**
 * Picks the card checkout offers first from the customer's payment cards.
 */
class GetPaymentCardUseCase(private val paymentCardRepository: PaymentCardRepository) {

    fun getPaymentCard(paymentCardList: List<PaymentCard>): PaymentCard? =
        paymentCardRepository.findSelectedCard(paymentCardList)
}
