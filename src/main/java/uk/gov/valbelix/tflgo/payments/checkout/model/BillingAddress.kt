/*
 * A serializable billing address whose Gson names match capitalised JSON keys. Country defaults to
 * GB and county to null. The other fields default to empty strings.
 */
package uk.gov.valbelix.tflgo.payments.checkout.model

import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class BillingAddress(
    @SerializedName("AddressLine1")
    val addressLineOne: String = "",
    @SerializedName("AddressLine2")
    val addressLineTwo: String? = "",
    @SerializedName("City")
    val townOrCity: String = "",
    @SerializedName("Country")
    val country: String = "GB",
    @SerializedName("County")
    val county: String? = null,
    @SerializedName("Postcode")
    val postCode: String = "",
) : Serializable
