/*
 * Holds a billing address whose fields Gson maps to and from JSON keys such as "HouseNumber".
 * Serializable lets it travel inside the serialized user objects, and UserDetails.getAddress turns
 * it into display lines.
 */
package uk.gov.valbelix.tflgo.securestorage.user.model

import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class BillingAddress(
        @SerializedName("HouseNumber") val houseNumber: String?,
        @SerializedName("HouseName") val houseName: String? = null,
        @SerializedName("StreetName") var streetName: String,
        @SerializedName("InternationalAddressLine1") var internationalAddressLine1: String? = null,
        @SerializedName("AddressLine2") var addressLine2: String? = null,
        @SerializedName("AddressLine3") var addressLine3: String? = null,
        @SerializedName("City") var city: String,
        @SerializedName("PostCode") var postCode: String,
        @SerializedName("Country") var country: Country?
) : Serializable
