/*
 * Stores a payment card as its type and masked number, and picks which card in a list counts as
 * selected: the stored card if present, otherwise the first unexpired one.
 */
package payment.card.storage

import app.payments.card.PaymentCard
import app.payments.card.PaymentCardDto
import app.paymentcard.PaymentCardStorage

class PaymentCardRepositoryImpl(
    private val paymentCardStorage: PaymentCardStorage,
) : PaymentCardRepository {
    override fun save(paymentCard: PaymentCard) =
        paymentCardStorage.savePaymentCard(PaymentCardDto(paymentCard.cardType, paymentCard.maskedCardNumber))

	override fun findSelectedCard(paymentCardList: List<PaymentCard>): PaymentCard? {
		if (paymentCardList.isEmpty()) {
			return null
		}

		val selectedCard = paymentCardStorage.loadPaymentCard()
		selectedCard?.let { selected ->
			paymentCardList.find {
				// A match needs both type and masked number to be equal; the match is marked
				// default and returned at once, skipping the fallback.
				it.cardType == selected.cardType && it.maskedCardNumber == selected.maskCardNumber
			}?.let { it.isDefault = true; return it }
		}

		// Fall back to the first card that has not expired
		return paymentCardList
			.filter { !it.isExpired() }
			.takeIf { it.isNotEmpty() }
			?.get(0)
	}
}
