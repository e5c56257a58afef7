/*
 * Models checkout data as two Serializable variants, top-up and travelcard purchase; both share
 * amount, MiteVia and payment cards, and a when over the sealed type reaches each variant's own
 * fields.
 */
package uk.gov.valbelix.tflgo.payments.checkout.model

import uk.gov.valbelix.tflgo.securestorage.mitevia.model.MiteVia
import app.payments.card.PaymentCard

import java.io.Serializable

/**
 * The information needed for a checkout: the amount, the Oyster card and the available payment cards.
 */
sealed class CheckoutBundle : Serializable {

    abstract val amount: Double
    abstract val miteVia: MiteVia
    abstract val paymentCards: List<PaymentCard>

    data class TopUp(
        override val amount: Double,
        override val miteVia: MiteVia,
        override val paymentCards: List<PaymentCard>
    ) : CheckoutBundle()

    /**
     * Adds product fields; amount comes third here, unlike in TopUp, so positional arguments must
     * follow this order.
     */
    data class BuyTravelCard(
        override val miteVia: MiteVia,
        override val paymentCards: List<PaymentCard>,
        override val amount: Double,
        val name: String,
        val productCode: Int,
        val startDate: String,
        val productType: String
    ) : CheckoutBundle()
}
