package uk.gov.valbelix.tflgo.payments.checkout.model

import T2.c_2
import java.io.Serializable

/**
 * Amount, card type and both expiry fields have no default, so every caller must pass them. The
 * other fields may be left out and stay null.
 */
data class PAYGOrderRequestDTO(
    @field:c_2("Amount")
    val amount: Double,

    @field:c_2("BillingAddress")
    val billingAddress: BillingAddress? = null,

    @field:c_2("CardType")
    val cardType: String?,

    @field:c_2("CollectionStationNLC")
    val collectionStationNLC: Int? = null,

    @field:c_2("Email")
    val email: String? = null,

    @field:c_2("ExpiryMonth")
    val expiryMonth: String,

    @field:c_2("ExpiryYear")
    val expiryYear: String,

    @field:c_2("Forename")
    val forename: String? = null,

    @field:c_2("PaymentToken")
    val paymentToken: String? = null,

    @field:c_2("SaveCard")
    val saveCard: Boolean? = null,

    @field:c_2("Surname")
    val surname: String? = null,
) : Serializable
