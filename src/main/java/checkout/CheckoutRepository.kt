package checkout

import app.payments.card.PaymentCard
import uk.gov.valbelix.tflgo.payments.checkout.model.AuthResponseResponse
import uk.gov.valbelix.tflgo.payments.checkout.model.BillingAddress
import uk.gov.valbelix.tflgo.payments.checkout.model.PayGOrderStatus

/**
 * The checkout orders of an Oyster card: a top-up or a travelcard, paid with a saved card or with
 * a new card and its billing address, and the 3-D Secure answer of the hosted payment form.
 */
interface CheckoutRepository {

    suspend fun topUp(userToken: String, paymentCard: PaymentCard, topupValue: Double): PayGOrderStatus

    suspend fun authorise(userToken: String): AuthResponseResponse

    suspend fun placeOrder(
        userToken: String,
        cardId: Int,
        customerName: String,
        productCode: String,
        billingAddress: BillingAddress,
        cardNumber: String,
        expiryDate: String,
        securityCode: String,
        orderDescription: String,
        orderReference: String,
        autoTopUpEnabled: Boolean
    ): PayGOrderStatus

    suspend fun completeOrder(
        userToken: String,
        paymentCard: PaymentCard,
        orderId: Int,
        productCode: String
    ): PayGOrderStatus

    suspend fun createOrder(
        userToken: String,
        payAsYouGoValue: Double,
        customerName: String,
        billingAddress: BillingAddress,
        cardNumber: String,
        expiryDate: String,
        securityCode: String,
        orderDescription: String,
        orderReference: String,
        autoTopUpEnabled: Boolean
    ): PayGOrderStatus
}
