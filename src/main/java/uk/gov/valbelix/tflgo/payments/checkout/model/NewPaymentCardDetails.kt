package uk.gov.valbelix.tflgo.payments.checkout.model

import java.io.Serializable

/**
 * The entered details of a new payment card.
 */
data class NewPaymentCardDetails(
    val cardNumber: String,
    val creditCardType: String,
    val billingAddress: BillingAddress,
    val expiryMonth: String,
    val expiryYear: String,
    val firstName: String,
    val lastName: String,
    val email: String?,
    val saveCard: Boolean
) : Serializable
