package uk.gov.valbelix.tflgo.payments.travelcard.model

import app.payments.card.PaymentCard
import uk.gov.valbelix.tflgo.securestorage.mitevia.model.MiteVia
import uk.gov.valbelix.tflgo.securestorage.mitevia.model.TravelCardDetail
import java.io.Serializable

/**
 * Delivers the data required for buying or renewing a TravelCard.
 */
sealed class BuyTravelCardBundle : Serializable {
    /**
     * Both subclasses supply these, so callers can read the card and payment options without
     * checking whether it is a purchase or a renewal.
     */
    abstract val card: MiteVia
    /**
     * Because the bundle is Serializable, these values and their list elements must also be
     * serializable, or writing the bundle fails.
     */
    abstract val paymentCardList: List<PaymentCard>

    /**
     * Delivers the data required for buying a new travel card.
     *
     * @param [card] - Oyster card the new TravelCard is bought for
     * @param [paymentCardList] - List of available cards which can be used for making the payment
     */
    data class BuyNewTravelCard(
        override val card: MiteVia,
        override val paymentCardList: List<PaymentCard>
    ) : BuyTravelCardBundle()

    /**
     * Delivers the data required for renewing a travel card.
     *
     * @param [card] - Oyster card the TravelCard is renewed on
     * @param [paymentCardList] - List of available cards which can be used for making the payment
     * @param [renewTravelCardDetails] - details of the TravelCard to renew
     */
    data class RenewNewTravelCard(
        override val card: MiteVia,
        override val paymentCardList: List<PaymentCard>,
        val renewTravelCardDetails: TravelCardDetail
    ) : BuyTravelCardBundle()
}
