/*
 * Gson maps a JSON address object onto these fields using the capitalised keys in each annotation.
 */
package uk.gov.valbelix.tflgo.address.model

import com.google.gson.annotations.SerializedName

/**
 * Carries an AddressLine3 value, which Address has no field for.
 */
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
    val postCode: String,
)
