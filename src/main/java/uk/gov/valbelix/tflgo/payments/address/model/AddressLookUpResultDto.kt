/*
 * Holds the JSON "Items" array of lookup matches, as parsed by Gson.
 */
package uk.gov.valbelix.tflgo.payments.address.model

import com.google.gson.annotations.SerializedName

data class AddressLookUpResultDto(
    @SerializedName("Items")
    val items: List<AddressLookUpResultItemDto>
)
