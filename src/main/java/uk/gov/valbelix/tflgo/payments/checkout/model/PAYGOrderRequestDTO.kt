/*
 * Describes a pay-as-you-go order request that Gson writes and reads under the capitalised JSON
 * keys named in each SerializedName.
 */
package uk.gov.valbelix.tflgo.payments.checkout.model

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * Only amount, cardType, expiryMonth and expiryYear lack defaults, so callers must pass them,
 * though cardType may be null.
 */
data class PAYGOrderRequestDTO(
    @field:SerializedName("Amount")
    val amount: Double,

    @field:SerializedName("BillingAddress")
    val billingAddress: BillingAddress? = null,

    @field:SerializedName("CardType")
    val cardType: String?,

    @field:SerializedName("CollectionStationNLC")
    val collectionStationNLC: Int? = null,

    @field:SerializedName("Email")
    val email: String? = null,

    @field:SerializedName("ExpiryMonth")
    val expiryMonth: String,

    @field:SerializedName("ExpiryYear")
    val expiryYear: String,

    @field:SerializedName("Forename")
    val forename: String? = null,

    @field:SerializedName("PaymentToken")
    val paymentToken: String? = null,

    @field:SerializedName("SaveCard")
    val saveCard: Boolean? = null,

    @field:SerializedName("Surname")
    val surname: String? = null,
) : Serializable
