/*
 * Describes a travelcard order as a Gson-mapped data class, with each property written under the
 * capitalised key named in its annotation.
 */
package uk.gov.valbelix.tflgo.payments.checkout.model

import com.google.gson.annotations.SerializedName as FieldName

import java.io.Serializable

/**
 * Product code, identifier, start date and expiry are required; cardType is nullable but has no
 * default, so callers must pass it, even as null.
 */
data class BuyTravelCardOrderRequestDTO(
    @FieldName("ProductCode") val productCode: Int,
    @FieldName("MiteViaNumber") val miteViaNumber: String,
    @FieldName("StartDate") val startDate: String,
    @FieldName("BillingAddress") val billingAddress: BillingAddress? = null,
    @FieldName("CardType") val cardType: String?,
    @FieldName("CollectionStationNLC") val collectionStationNLC: Int? = null,
    @FieldName("Email") val email: String? = null,
    @FieldName("ExpiryMonth") val expiryMonth: String,
    @FieldName("ExpiryYear") val expiryYear: String,
    @FieldName("Forename") val forename: String? = null,
    @FieldName("PaymentToken") val paymentToken: String? = null,
    @FieldName("SaveCard") val saveCard: Boolean? = null,
    @FieldName("Surname") val surname: String? = null
) : Serializable
