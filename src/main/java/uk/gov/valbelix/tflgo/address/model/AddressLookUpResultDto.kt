/*
 * Gson reads the lookup response's top-level "Items" array into this list.
 */
package uk.gov.valbelix.tflgo.address.model

import com.google.gson.annotations.SerializedName

data class AddressLookUpResultDto(
    @SerializedName("Items")
    val items: List<AddressLookUpResultItemDto>,
)
