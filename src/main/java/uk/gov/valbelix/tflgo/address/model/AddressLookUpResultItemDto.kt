/*
 * One lookup match: Gson fills key from "Key" and address from "AddressDescription".
 */
package uk.gov.valbelix.tflgo.address.model

import com.google.gson.annotations.SerializedName

data class AddressLookUpResultItemDto(
    @SerializedName("Key")
    val key: String,
    @SerializedName("AddressDescription")
    val address: String,
)
