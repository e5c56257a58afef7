/*
 * Gson fills this from JSON using the capitalised key in each SerializedName annotation; unlike
 * Address, it also holds AddressLine3.
 */
package uk.gov.valbelix.tflgo.payments.address.model

import com.google.gson.annotations.SerializedName

data class AddressDto(
    @SerializedName("HouseNumber")
    val houseNumber: String?,
    @SerializedName("HouseName")
    val houseName: String?,
    @SerializedName("StreetName")
    val streetName: String,
    @SerializedName("AddressLine2")
    val addressLine2: String?,
    @SerializedName("AddressLine3")
    val addressLine3: String?,
    @SerializedName("City")
    val city: String,
    @SerializedName("PostCode")
    val postCode: String
)
