/*
 * Result of loading payment cards; withError marks cards taken from the offline fallback.
 */
package checkout

import app.payments.card.PaymentCard

sealed class PaymentCardsResult {
    data class Success(val paymentCards: List<PaymentCard>, val withError: Boolean) : PaymentCardsResult()
}
