package payment.card.storage

import app.payments.card.PaymentCard

/**
 * The payment card the customer last paid with, kept on the device so checkout can offer it
 * first.
 */
interface PaymentCardRepository {

    fun save(paymentCard: PaymentCard)

    /**
     * The stored card when it is in the list, else the first card that has not expired; null for
     * an empty list.
     */
    fun findSelectedCard(paymentCardList: List<PaymentCard>): PaymentCard?
}
