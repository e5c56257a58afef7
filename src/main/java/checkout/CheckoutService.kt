/*
 * Passes checkout and payment requests through to the checkout repository, one repository call per
 * method, with arguments unchanged and no checks of its own.
 */
package checkout

import app.payments.card.PaymentCard
import uk.gov.valbelix.tflgo.payments.checkout.model.BillingAddress

class CheckoutService(
    private val checkoutRepository: CheckoutRepository,
) {

    /**
     * Completes the order for an existing checkout with a chosen card; the attempt count and
     * return URL reach the repository as given.
     */
    suspend fun payWithCard(
        checkoutId: String,
        paymentCard: PaymentCard,
        numberOfAttempts: Int,
        returnUrl: String
    ) = checkoutRepository.completeOrder(checkoutId, paymentCard, numberOfAttempts, returnUrl)

    /**
     * Places an order using a card reference and CVV plus billing address and customer contact
     * details; the saved-card flag is passed along unchanged.
     */
    suspend fun checkoutWithAddress(
        checkoutId: String,
        amount: Int,
        cardRef: String,
        cvv: String,
        billingAddress: BillingAddress,
        customerFirstName: String,
        customerLastName: String,
        customerEmail: String,
        customerPhone: String,
        appRedirectUri: String,
        isCardASavedPaymentMethod: Boolean
    ) = checkoutRepository.placeOrder(
        checkoutId,
        amount,
        cardRef,
        cvv,
        billingAddress,
        customerFirstName,
        customerLastName,
        customerEmail,
        customerPhone,
        appRedirectUri,
        isCardASavedPaymentMethod
    )

    /**
     * Tops up by an amount held as a Double, unlike the Int amount taken by checkoutWithAddress.
     */
    suspend fun payWithAmount(checkoutId: String, paymentCard: PaymentCard, payAmount: Double) =
        checkoutRepository.topUp(checkoutId, paymentCard, payAmount)

    /**
     * Creates an order from a raw card number and expiry instead of a card reference, forwarding
     * the saveCard choice.
     */
    suspend fun payWithAmountAndAddress(
        etsNumber: String,
        amount: Double,
        cardNumber: String,
        billingAddress: BillingAddress,
        expiryMonth: String,
        expiryYear: String,
        firstName: String,
        lastName: String,
        email: String,
        saveCard: Boolean
    ) = checkoutRepository.createOrder(
        etsNumber,
        amount,
        cardNumber,
        billingAddress,
        expiryMonth,
        expiryYear,
        firstName,
        lastName,
        email,
        saveCard
    )

    /**
     * Fetching a checkout maps to the repository's authorise call for that id.
     */
    suspend fun fetchCheckout(checkoutId: String) = checkoutRepository.authorise(checkoutId)
}
