/*
 * One lookup match parsed by Gson, with its Key and its AddressDescription stored in address.
 */
package uk.gov.valbelix.tflgo.payments.address.model

import com.google.gson.annotations.SerializedName

data class AddressLookUpResultItemDto(
    @SerializedName("Key")
    val key: String,
    @SerializedName("AddressDescription")
    val address: String
)
