/*
 * Describes a checkout as either a top-up or a travel card purchase. Both carry an amount, a
 * MiteVia and a payment card that may be null. A purchase also holds a name, start date and
 * product type.
 */
package uk.gov.valbelix.tflgo.payments.checkout.ui

import app.payments.card.PaymentCard
import uk.gov.valbelix.tflgo.securestorage.mitevia.model.MiteVia

sealed class CheckoutViewDetails {

    abstract val amount: Double

    abstract val miteVia: MiteVia

    abstract val paymentCard: PaymentCard?

    data class TopUp(
        override val amount: Double,
        override val miteVia: MiteVia,
        override val paymentCard: PaymentCard?
    ) : CheckoutViewDetails()

    data class BuyTravelCard(
        override val amount: Double,
        override val miteVia: MiteVia,
        override val paymentCard: PaymentCard?,
        val name: String,
        val startDate: String,
        val productType: String
    ) : CheckoutViewDetails()

    val isBuyTravelCard get() = this is BuyTravelCard
    /**
     * True only for a BuyTravelCard whose productType is exactly "BusTram"; a TopUp always gives
     * false.
     */
    val isBusTram get() = this is BuyTravelCard && this.productType == "BusTram"
}
